package provider;

import android.os.Bundle;

/**
 * Base of the data providers the ServiceLocator builds: keeps the arguments the caller passed
 * (an empty Bundle when it passed none).
 */
public abstract class BaseDataProvider {

    private final Bundle args;

    public BaseDataProvider(Bundle args) {
        this.args = args != null ? args : new Bundle();
    }

    public Bundle getArgs() {
        return args;
    }
}
