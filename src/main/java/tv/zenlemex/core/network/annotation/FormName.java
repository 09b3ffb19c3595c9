package tv.zenlemex.core.network.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The form-part name a request field is sent under (a file field goes as a multipart part). */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FormName {
    /**
     * The part name, kept at run time so it can be read from the field by reflection.
     */
    String value();
}
