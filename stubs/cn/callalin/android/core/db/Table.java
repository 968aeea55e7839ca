// Stand-in for the maker SDK's table annotation (cn.callalin.android.core.db): names the table an
// entity class is stored in.
package cn.callalin.android.core.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    String value();
}
