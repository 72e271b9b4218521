package com.lenovo.vctl.weaverth.keymapping;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * annotation to tag the public static string field, e.g: public static
 * final @MappingKey String NAME="name";
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface MappingKey {
}
