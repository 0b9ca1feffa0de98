/*
 * Java enum mirroring a native render-system enumeration, with integer values that swigToEnum maps
 * back to constants.
 */
package com.velrora.unifeye.ndk;

public enum ERENDER_SYSTEM {
  /**
   * No constant passes a value, so all use the counting constructor: NULL is 0, OPENGL 1,
   * OPENGL_ES_2_0 2, matching their ordinals.
   */
  ERENDER_SYSTEM_NULL,
  ERENDER_SYSTEM_OPENGL,
  ERENDER_SYSTEM_OPENGL_ES_2_0;

  public final int swigValue() {
    return swigValue;
  }

  public static ERENDER_SYSTEM swigToEnum(int swigValue) {
    ERENDER_SYSTEM[] swigValues = ERENDER_SYSTEM.class.getEnumConstants();
    // With values equal to ordinals, 0 to 2 hit this direct lookup; any other value fails the scan
    // below and throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ERENDER_SYSTEM swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ERENDER_SYSTEM.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private ERENDER_SYSTEM() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private ERENDER_SYSTEM(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private ERENDER_SYSTEM(ERENDER_SYSTEM swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
