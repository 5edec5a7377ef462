// Stand-in for the IM lib's MessageTag: names a message type and how it is kept, in-process, no server.
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    /** The object name, unique per type. */
    String value();

    /** 0: neither stored nor counted; 1: stored; 3: stored and counted as unread. */
    int flag();
}
