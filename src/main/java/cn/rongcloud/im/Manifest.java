/*
 * Holds custom permission names as string constants, so other code can refer to them without
 * repeating the literals.
 */
package cn.rongcloud.im;

public final class Manifest {
/**
 * Only string constants are defined here; nothing is computed at runtime.
 */
public static final class permission {
  public static final java.lang.String C2D_MESSAGE="com.beibei001.im.permission.C2D_MESSAGE";
  /**
   * Unlike its siblings, this name has a push segment before permission.
   */
  public static final java.lang.String MESSAGE="com.beibei001.im.push.permission.MESSAGE";
  public static final java.lang.String MIPUSH_RECEIVE="com.beibei001.im.permission.MIPUSH_RECEIVE";
  public static final java.lang.String PROCESS_PUSH_MSG="com.beibei001.im.permission.PROCESS_PUSH_MSG";
  public static final java.lang.String PUSH_PROVIDER="com.beibei001.im.permission.PUSH_PROVIDER";
  public static final java.lang.String PUSH_WRITE_PROVIDER="com.beibei001.im.permission.PUSH_WRITE_PROVIDER";
}
}
