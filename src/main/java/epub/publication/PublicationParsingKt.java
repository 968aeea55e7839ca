/*
 * Provides parse as a static helper that takes the PublicationParser as its first argument and
 * passes the given title to parser.parse as that call's second argument. It returns the result of
 * that call, which may be null, and lets its InterruptedException or JSONException propagate.
 */
package epub.publication;

import kotlin.ReplaceWith;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;

public final class PublicationParsingKt {

    @kotlin.Deprecated(
            message = "[title] has been renamed to [fallbackTitle]",
            replaceWith = @ReplaceWith(expression = "parse(fileAtPath, fallbackTitle=title)", imports = {})
    )
    @Nullable
    public static final PubBox parse(@NotNull final PublicationParser parser, @NotNull final String fileAtPath, @NotNull final String title)
            throws InterruptedException, JSONException {
        Intrinsics.checkNotNullParameter(parser, "$this$parse");
        Intrinsics.checkNotNullParameter(fileAtPath, "fileAtPath");
        Intrinsics.checkNotNullParameter(title, "title");
        return parser.parse(fileAtPath, title);
    }
}
