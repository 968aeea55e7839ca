/*
 * Lets a fragment manager recreate the PDF navigator fragment with its publication, start locator
 * and listener, which it could not get through default instantiation. Any other class name falls
 * back to the default reflective instantiation.
 */
package app.reader.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.readium.r2.navigator.Navigator;
import org.readium.r2.navigator.pdf.PdfNavigatorFragment;
import org.readium.r2.shared.FragmentNavigator;
import org.readium.r2.shared.publication.Locator;
import org.readium.r2.shared.publication.Publication;

@FragmentNavigator
public final class PublicationFragmentFactory extends FragmentFactory {
    public final Publication publication;
    public final Locator locator;
    public final Navigator.Listener listener;

    @Override
    @NotNull
    public Fragment instantiate(@NotNull ClassLoader classLoader, @NotNull String className) {
        Fragment fragment;
        // Matching the full class name means only this exact class gets the constructor arguments;
        // a subclass has a different name and goes through the default path.
        if (PdfNavigatorFragment.class.getName().equals(className)) {
            fragment = new PdfNavigatorFragment(this.publication, this.locator, this.listener);
        } else {
            fragment = super.instantiate(classLoader, className);
        }

        return fragment;
    }

    public PublicationFragmentFactory(@NotNull Publication publication, @Nullable Locator locator, @Nullable Navigator.Listener listener) {
        super();
        this.publication = publication;
        this.locator = locator;
        this.listener = listener;
    }
}
