package infra;

import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.reflect.KProperty;

/** A property reference to hand to delegates in tests. */
final class KProps {

    static final KProperty<?> ANY = new PropertyReference0Impl(KProps.class, "any", "getAny()Ljava/lang/Object;", 0) {
        @Override
        public Object get() {
            return null;
        }
    };

    private KProps() {
    }
}
