/*
 * Declares the Java side of a bridge into native code: each method here is either a static native
 * entry point or a static Java method that native code calls back into. Objects cross the boundary
 * as long addresses. Calls on an object pass that address followed by the object's Java wrapper,
 * and object results come back as addresses that the wrapper classes in this package must wrap.
 * The SwigDirector_ methods turn incoming addresses into wrappers, or into null for zero, and
 * invoke the overridable Java method on the given callback, capture or sensor object. Loading the
 * class runs a native setup call first, so the shared library must already be loaded by then.
 */
package com.velrora.unifeye.ndk;

/**
 * Every member is static and the class declares no fields, so it is used only by name and keeps no
 * state of its own on the Java side.
 */
public class AS_UnifeyeSDKMobileJNI {

  static {
    // Runs once, when the class is initialized, before any declaration below can be reached.
    // Because swig_module_init is itself native, the library that defines these functions must be
    // loaded before this class is first touched. Otherwise initialization fails with
    // UnsatisfiedLinkError, and every later use of the class then fails with NoClassDefFoundError.
    swig_module_init();
  }

  /**
   * Each callback entry point names its target twice: the callback's native address as a long,
   * then its Java wrapper. The geometry argument follows the same address-then-wrapper pattern,
   * while the String travels as an ordinary Java string.
   */
  public final static native void IUnifeyeMobileCallback_onAnimationEnd(long jarg1, IUnifeyeMobileCallback jarg1_, long jarg2, IUnifeyeMobileGeometry jarg2_, String jarg3);
  public final static native void IUnifeyeMobileCallback_onMovieEnd(long jarg1, IUnifeyeMobileCallback jarg1_, long jarg2, IUnifeyeMobileGeometry jarg2_, String jarg3);
  public final static native void IUnifeyeMobileCallback_onNewCameraFrame(long jarg1, IUnifeyeMobileCallback jarg1_, long jarg2, ImageStruct jarg2_);
  public final static native void IUnifeyeMobileCallback_onCameraImageSaved(long jarg1, IUnifeyeMobileCallback jarg1_, String jarg2);
  /**
   * onTrackingEvent carries a whole PoseVector, by address and wrapper, rather than a single Pose,
   * so one event can report several poses.
   */
  public final static native void IUnifeyeMobileCallback_onTrackingEvent(long jarg1, IUnifeyeMobileCallback jarg1_, long jarg2, PoseVector jarg2_);
  /**
   * There is no import of java.nio.ByteBuffer, so ByteBuffer resolves to the type in this package.
   * These signatures expect that wrapper and not the standard NIO buffer.
   */
  public final static native void IUnifeyeMobileAudioCallback_onAudioSample(long jarg1, IUnifeyeMobileAudioCallback jarg1_, long jarg2, ByteBuffer jarg2_);
  /**
   * The pause, restart and stop notifications carry no payload; the only arguments identify which
   * audio callback is meant.
   */
  public final static native void IUnifeyeMobileAudioCallback_onAudioPause(long jarg1, IUnifeyeMobileAudioCallback jarg1_);
  public final static native void IUnifeyeMobileAudioCallback_onAudioRestart(long jarg1, IUnifeyeMobileAudioCallback jarg1_);
  public final static native void IUnifeyeMobileAudioCallback_onAudioStop(long jarg1, IUnifeyeMobileAudioCallback jarg1_);
  /**
   * Suffixes such as __SWIG_0 and __SWIG_1 separate overloads that differ only in their parameter
   * lists. Each new_ function returns the address of a freshly built native object, and that
   * address is the Java side's only handle to it.
   */
  public final static native long new_IntVector__SWIG_0();
  /**
   * Takes a single long where the __SWIG_0 form takes nothing. Both forms return an address in the
   * same way.
   */
  public final static native long new_IntVector__SWIG_1(long jarg1);
  /**
   * size and capacity come back as long, while get and set take an int index. Positions above
   * Integer.MAX_VALUE, 2147483647, therefore cannot be reached through get or set even if size
   * reports more.
   */
  public final static native long IntVector_size(long jarg1, IntVector jarg1_);
  public final static native long IntVector_capacity(long jarg1, IntVector jarg1_);
  /**
   * reserve takes its count as a long, matching the type that size and capacity return rather than
   * the int used for indexes.
   */
  public final static native void IntVector_reserve(long jarg1, IntVector jarg1_, long jarg2);
  public final static native boolean IntVector_isEmpty(long jarg1, IntVector jarg1_);
  public final static native void IntVector_clear(long jarg1, IntVector jarg1_);
  /**
   * add appends a primitive int directly; unlike the object vectors further down, no address or
   * wrapper is involved for the element.
   */
  public final static native void IntVector_add(long jarg1, IntVector jarg1_, int jarg2);
  public final static native int IntVector_get(long jarg1, IntVector jarg1_, int jarg2);
  public final static native void IntVector_set(long jarg1, IntVector jarg1_, int jarg2, int jarg3);
  /**
   * Takes the bare address with no wrapper argument, unlike the member calls above. It is the
   * counterpart of the new_IntVector functions and is meant for addresses they returned.
   */
  public final static native void delete_IntVector(long jarg1);
  public final static native long new_ByteBuffer__SWIG_0();
  /**
   * Builds a buffer from a Java byte array plus a separate int. The count is passed on its own
   * rather than taken from the array's length.
   */
  public final static native long new_ByteBuffer__SWIG_1(byte[] jarg1, int jarg2);
  /**
   * Builds a new native buffer from an existing one given by address and wrapper, and returns the
   * new object's address.
   */
  public final static native long new_ByteBuffer__SWIG_2(long jarg1, ByteBuffer jarg1_);
  /**
   * length is exposed as a plain field through separate get and set calls, and each call is its
   * own round trip into native code.
   */
  public final static native int ByteBuffer_length_get(long jarg1, ByteBuffer jarg1_);
  public final static native void ByteBuffer_length_set(long jarg1, ByteBuffer jarg1_, int jarg2);
  /**
   * getBuffer hands back a Java byte array rather than an address, so the bytes reach Java code
   * without a wrapper class.
   */
  public final static native byte[] ByteBuffer_getBuffer(long jarg1, ByteBuffer jarg1_);
  public final static native void ByteBuffer_release(long jarg1, ByteBuffer jarg1_);
  public final static native void delete_ByteBuffer(long jarg1);
  /**
   * Vector2di has four constructors: two ints, one int, no arguments, and another Vector2di. Only
   * the argument lists tell them apart, which is why each carries its own suffix.
   */
  public final static native long new_Vector2di__SWIG_0(int jarg1, int jarg2);
  public final static native long new_Vector2di__SWIG_1(int jarg1);
  public final static native long new_Vector2di__SWIG_2();
  public final static native long new_Vector2di__SWIG_3(long jarg1, Vector2di jarg1_);
  public final static native int Vector2di_x_get(long jarg1, Vector2di jarg1_);
  public final static native void Vector2di_x_set(long jarg1, Vector2di jarg1_, int jarg2);
  public final static native int Vector2di_y_get(long jarg1, Vector2di jarg1_);
  public final static native void Vector2di_y_set(long jarg1, Vector2di jarg1_, int jarg2);
  /**
   * isNull and toString are answered natively for each vector type; neither is worked out from the
   * x and y values on the Java side.
   */
  public final static native boolean Vector2di_isNull(long jarg1, Vector2di jarg1_);
  public final static native String Vector2di_toString(long jarg1, Vector2di jarg1_);
  public final static native void delete_Vector2di(long jarg1);
  public final static native long new_ImageStruct__SWIG_0();
  /**
   * The image constructor takes a byte array, three ints and a boolean. The accessors below name
   * width, height, colorFormat and originIsUpperLeft, but the parameter names do not show which
   * int fills which field.
   */
  public final static native long new_ImageStruct__SWIG_1(byte[] jarg1, int jarg2, int jarg3, int jarg4, boolean jarg5);
  public final static native int ImageStruct_width_get(long jarg1, ImageStruct jarg1_);
  public final static native void ImageStruct_width_set(long jarg1, ImageStruct jarg1_, int jarg2);
  public final static native int ImageStruct_height_get(long jarg1, ImageStruct jarg1_);
  public final static native void ImageStruct_height_set(long jarg1, ImageStruct jarg1_, int jarg2);
  public final static native int ImageStruct_colorFormat_get(long jarg1, ImageStruct jarg1_);
  public final static native void ImageStruct_colorFormat_set(long jarg1, ImageStruct jarg1_, int jarg2);
  public final static native boolean ImageStruct_originIsUpperLeft_get(long jarg1, ImageStruct jarg1_);
  public final static native void ImageStruct_originIsUpperLeft_set(long jarg1, ImageStruct jarg1_, boolean jarg2);
  /**
   * The pixel data comes back as a Java byte array through getBuffer; the other image fields each
   * have their own get and set pair.
   */
  public final static native byte[] ImageStruct_getBuffer(long jarg1, ImageStruct jarg1_);
  public final static native String ImageStruct_toString(long jarg1, ImageStruct jarg1_);
  public final static native void delete_ImageStruct(long jarg1);
  /**
   * Vector3d, Vector4d and Vector2d carry float components, whereas Vector2di carries ints. Values
   * passed here are limited to float precision, about seven significant digits.
   */
  public final static native float Vector3d_x_get(long jarg1, Vector3d jarg1_);
  public final static native void Vector3d_x_set(long jarg1, Vector3d jarg1_, float jarg2);
  public final static native float Vector3d_y_get(long jarg1, Vector3d jarg1_);
  public final static native void Vector3d_y_set(long jarg1, Vector3d jarg1_, float jarg2);
  public final static native float Vector3d_z_get(long jarg1, Vector3d jarg1_);
  public final static native void Vector3d_z_set(long jarg1, Vector3d jarg1_, float jarg2);
  /**
   * Each float vector type follows the same constructor pattern: one with no arguments, one taking
   * every component, and one taking another vector of the same type.
   */
  public final static native long new_Vector3d__SWIG_0();
  public final static native long new_Vector3d__SWIG_1(float jarg1, float jarg2, float jarg3);
  public final static native long new_Vector3d__SWIG_2(long jarg1, Vector3d jarg1_);
  public final static native boolean Vector3d_isNull(long jarg1, Vector3d jarg1_);
  public final static native String Vector3d_toString(long jarg1, Vector3d jarg1_);
  public final static native void delete_Vector3d(long jarg1);
  public final static native float Vector4d_x_get(long jarg1, Vector4d jarg1_);
  public final static native void Vector4d_x_set(long jarg1, Vector4d jarg1_, float jarg2);
  public final static native float Vector4d_y_get(long jarg1, Vector4d jarg1_);
  public final static native void Vector4d_y_set(long jarg1, Vector4d jarg1_, float jarg2);
  public final static native float Vector4d_z_get(long jarg1, Vector4d jarg1_);
  public final static native void Vector4d_z_set(long jarg1, Vector4d jarg1_, float jarg2);
  public final static native float Vector4d_w_get(long jarg1, Vector4d jarg1_);
  public final static native void Vector4d_w_set(long jarg1, Vector4d jarg1_, float jarg2);
  public final static native long new_Vector4d__SWIG_0();
  public final static native long new_Vector4d__SWIG_1(float jarg1, float jarg2, float jarg3, float jarg4);
  public final static native long new_Vector4d__SWIG_2(long jarg1, Vector4d jarg1_);
  public final static native boolean Vector4d_isNull(long jarg1, Vector4d jarg1_);
  public final static native String Vector4d_toString(long jarg1, Vector4d jarg1_);
  public final static native void delete_Vector4d(long jarg1);
  public final static native float Vector2d_x_get(long jarg1, Vector2d jarg1_);
  public final static native void Vector2d_x_set(long jarg1, Vector2d jarg1_, float jarg2);
  public final static native float Vector2d_y_get(long jarg1, Vector2d jarg1_);
  public final static native void Vector2d_y_set(long jarg1, Vector2d jarg1_, float jarg2);
  public final static native long new_Vector2d__SWIG_0();
  public final static native long new_Vector2d__SWIG_1(float jarg1, float jarg2);
  public final static native long new_Vector2d__SWIG_2(long jarg1, Vector2d jarg1_);
  public final static native boolean Vector2d_isNull(long jarg1, Vector2d jarg1_);
  public final static native String Vector2d_toString(long jarg1, Vector2d jarg1_);
  public final static native void delete_Vector2d(long jarg1);
  /**
   * LLACoordinate uses double for latitude, longitude, altitude and accuracy, unlike the float
   * vectors, so these values keep double precision across the boundary.
   */
  public final static native double LLACoordinate_latitude_get(long jarg1, LLACoordinate jarg1_);
  public final static native void LLACoordinate_latitude_set(long jarg1, LLACoordinate jarg1_, double jarg2);
  public final static native double LLACoordinate_longitude_get(long jarg1, LLACoordinate jarg1_);
  public final static native void LLACoordinate_longitude_set(long jarg1, LLACoordinate jarg1_, double jarg2);
  public final static native double LLACoordinate_altitude_get(long jarg1, LLACoordinate jarg1_);
  public final static native void LLACoordinate_altitude_set(long jarg1, LLACoordinate jarg1_, double jarg2);
  public final static native double LLACoordinate_accuracy_get(long jarg1, LLACoordinate jarg1_);
  public final static native void LLACoordinate_accuracy_set(long jarg1, LLACoordinate jarg1_, double jarg2);
  public final static native boolean LLACoordinate_isNull(long jarg1, LLACoordinate jarg1_);
  public final static native String LLACoordinate_toString(long jarg1, LLACoordinate jarg1_);
  public final static native void delete_LLACoordinate(long jarg1);
  /**
   * The four-double constructor takes one value per field accessor above, while the third form
   * builds from an existing LLACoordinate.
   */
  public final static native long new_LLACoordinate__SWIG_0();
  public final static native long new_LLACoordinate__SWIG_1(double jarg1, double jarg2, double jarg3, double jarg4);
  public final static native long new_LLACoordinate__SWIG_2(long jarg1, LLACoordinate jarg1_);
  /**
   * Pose mixes primitive members, reached by value, with object members that are reached by
   * address; cosID is the only int member.
   */
  public final static native int Pose_cosID_get(long jarg1, Pose jarg1_);
  public final static native void Pose_cosID_set(long jarg1, Pose jarg1_, int jarg2);
  /**
   * Object-typed members such as rotation come back as a native address, not as copied values, so
   * the caller must wrap it in a Vector4d to read it. The matching setter takes a Vector4d address
   * and wrapper.
   */
  public final static native long Pose_rotation_get(long jarg1, Pose jarg1_);
  public final static native void Pose_rotation_set(long jarg1, Pose jarg1_, long jarg2, Vector4d jarg2_);
  public final static native long Pose_translation_get(long jarg1, Pose jarg1_);
  public final static native void Pose_translation_set(long jarg1, Pose jarg1_, long jarg2, Vector3d jarg2_);
  public final static native String Pose_cosName_get(long jarg1, Pose jarg1_);
  public final static native void Pose_cosName_set(long jarg1, Pose jarg1_, String jarg2);
  /**
   * llaCoordinate follows the same pattern as rotation and translation: the getter returns an
   * address and the setter takes an LLACoordinate address and wrapper.
   */
  public final static native long Pose_llaCoordinate_get(long jarg1, Pose jarg1_);
  public final static native void Pose_llaCoordinate_set(long jarg1, Pose jarg1_, long jarg2, LLACoordinate jarg2_);
  public final static native double Pose_timeElapsed_get(long jarg1, Pose jarg1_);
  public final static native void Pose_timeElapsed_set(long jarg1, Pose jarg1_, double jarg2);
  public final static native String Pose_additionalValues_get(long jarg1, Pose jarg1_);
  public final static native void Pose_additionalValues_set(long jarg1, Pose jarg1_, String jarg2);
  public final static native float Pose_quality_get(long jarg1, Pose jarg1_);
  public final static native void Pose_quality_set(long jarg1, Pose jarg1_, float jarg2);
  /**
   * isDetected and isLost are separate native queries; nothing on this side derives one from the
   * other or from quality.
   */
  public final static native boolean Pose_isDetected(long jarg1, Pose jarg1_);
  public final static native boolean Pose_isLost(long jarg1, Pose jarg1_);
  public final static native long new_Pose__SWIG_0();
  /**
   * The value constructor takes eight floats, an int and a String; the parameter names do not say
   * which Pose members they fill.
   */
  public final static native long new_Pose__SWIG_1(float jarg1, float jarg2, float jarg3, float jarg4, float jarg5, float jarg6, float jarg7, float jarg8, int jarg9, String jarg10);
  public final static native long new_Pose__SWIG_2(long jarg1, Pose jarg1_);
  public final static native void delete_Pose(long jarg1);
  /**
   * BoundingBox holds two Vector3d members, min and max. Each getter returns an address, and each
   * setter takes a Vector3d address and wrapper.
   */
  public final static native long BoundingBox_min_get(long jarg1, BoundingBox jarg1_);
  public final static native void BoundingBox_min_set(long jarg1, BoundingBox jarg1_, long jarg2, Vector3d jarg2_);
  public final static native long BoundingBox_max_get(long jarg1, BoundingBox jarg1_);
  public final static native void BoundingBox_max_set(long jarg1, BoundingBox jarg1_, long jarg2, Vector3d jarg2_);
  public final static native long new_BoundingBox__SWIG_0();
  public final static native long new_BoundingBox__SWIG_1(long jarg1, BoundingBox jarg1_);
  public final static native void delete_BoundingBox(long jarg1);
  /**
   * The geometry calls all take the target geometry's address and wrapper first; the play, stop
   * and pause movie calls need nothing else.
   */
  public final static native void IUnifeyeMobileGeometry_playMovieTexture(long jarg1, IUnifeyeMobileGeometry jarg1_);
  public final static native void IUnifeyeMobileGeometry_stopMovieTexture(long jarg1, IUnifeyeMobileGeometry jarg1_);
  public final static native void IUnifeyeMobileGeometry_pauseMovieTexture(long jarg1, IUnifeyeMobileGeometry jarg1_);
  /**
   * setMovieTexture comes in two forms, a String with two booleans and a String with one boolean,
   * so callers can leave out the last flag.
   */
  public final static native void IUnifeyeMobileGeometry_setMovieTexture__SWIG_0(long jarg1, IUnifeyeMobileGeometry jarg1_, String jarg2, boolean jarg3, boolean jarg4);
  public final static native void IUnifeyeMobileGeometry_setMovieTexture__SWIG_1(long jarg1, IUnifeyeMobileGeometry jarg1_, String jarg2, boolean jarg3);
  public final static native void IUnifeyeMobileGeometry_removeMovieTexture(long jarg1, IUnifeyeMobileGeometry jarg1_);
  public final static native void IUnifeyeMobileGeometry_pauseAnimation(long jarg1, IUnifeyeMobileGeometry jarg1_, boolean jarg2);
  public final static native void IUnifeyeMobileGeometry_startAnimation(long jarg1, IUnifeyeMobileGeometry jarg1_, String jarg2, boolean jarg3);
  /**
   * getAnimationNames returns an address rather than a Java collection, and the caller must know
   * which wrapper type fits it.
   */
  public final static native long IUnifeyeMobileGeometry_getAnimationNames(long jarg1, IUnifeyeMobileGeometry jarg1_);
  public final static native void IUnifeyeMobileGeometry_setAnimationSpeed(long jarg1, IUnifeyeMobileGeometry jarg1_, float jarg2);
  public final static native void IUnifeyeMobileGeometry_setLLALimitsEnabled(long jarg1, IUnifeyeMobileGeometry jarg1_, boolean jarg2);
  /**
   * setMoveScale and setMoveTranslation each have one form with a trailing boolean and one
   * without.
   */
  public final static native void IUnifeyeMobileGeometry_setMoveScale__SWIG_0(long jarg1, IUnifeyeMobileGeometry jarg1_, long jarg2, Vector3d jarg2_, boolean jarg3);
  public final static native void IUnifeyeMobileGeometry_setMoveScale__SWIG_1(long jarg1, IUnifeyeMobileGeometry jarg1_, long jarg2, Vector3d jarg2_);
  /**
   * setMoveRotation accepts either a Vector4d or a Vector3d, each with and without a trailing
   * boolean, which gives four overloads numbered 0 to 3.
   */
  public final static native void IUnifeyeMobileGeometry_setMoveRotation__SWIG_0(long jarg1, IUnifeyeMobileGeometry jarg1_, long jarg2, Vector4d jarg2_, boolean jarg3);
  public final static native void IUnifeyeMobileGeometry_setMoveRotation__SWIG_1(long jarg1, IUnifeyeMobileGeometry jarg1_, long jarg2, Vector4d jarg2_);
  public final static native void IUnifeyeMobileGeometry_setMoveRotation__SWIG_2(long jarg1, IUnifeyeMobileGeometry jarg1_, long jarg2, Vector3d jarg2_, boolean jarg3);
  public final static native void IUnifeyeMobileGeometry_setMoveRotation__SWIG_3(long jarg1, IUnifeyeMobileGeometry jarg1_, long jarg2, Vector3d jarg2_);
  public final static native void IUnifeyeMobileGeometry_setMoveTranslation__SWIG_0(long jarg1, IUnifeyeMobileGeometry jarg1_, long jarg2, Vector3d jarg2_, boolean jarg3);
  public final static native void IUnifeyeMobileGeometry_setMoveTranslation__SWIG_1(long jarg1, IUnifeyeMobileGeometry jarg1_, long jarg2, Vector3d jarg2_);
  public final static native void IUnifeyeMobileGeometry_setMoveTranslationLLA(long jarg1, IUnifeyeMobileGeometry jarg1_, long jarg2, LLACoordinate jarg2_);
  /**
   * The getMove getters return addresses to be wrapped as Vector3d, LLACoordinate or Vector4d,
   * matching the argument types of the setters above.
   */
  public final static native long IUnifeyeMobileGeometry_getMoveScale(long jarg1, IUnifeyeMobileGeometry jarg1_);
  public final static native long IUnifeyeMobileGeometry_getMoveTranslation(long jarg1, IUnifeyeMobileGeometry jarg1_);
  public final static native long IUnifeyeMobileGeometry_getMoveTranslationLLA(long jarg1, IUnifeyeMobileGeometry jarg1_);
  public final static native long IUnifeyeMobileGeometry_getMoveTranslationLLACartesian(long jarg1, IUnifeyeMobileGeometry jarg1_);
  public final static native long IUnifeyeMobileGeometry_getMoveRotation(long jarg1, IUnifeyeMobileGeometry jarg1_);
  public final static native void IUnifeyeMobileGeometry_setCos(long jarg1, IUnifeyeMobileGeometry jarg1_, int jarg2);
  public final static native int IUnifeyeMobileGeometry_getCos(long jarg1, IUnifeyeMobileGeometry jarg1_);
  public final static native void IUnifeyeMobileGeometry_setOcclusionMode(long jarg1, IUnifeyeMobileGeometry jarg1_, boolean jarg2);
  public final static native void IUnifeyeMobileGeometry_setVisible(long jarg1, IUnifeyeMobileGeometry jarg1_, boolean jarg2);
  /**
   * Transparency is passed as a Java short, so the value must fit in the range -32768 to 32767
   * before it crosses.
   */
  public final static native void IUnifeyeMobileGeometry_setTransparency(long jarg1, IUnifeyeMobileGeometry jarg1_, short jarg2);
  public final static native void IUnifeyeMobileGeometry_setRenderAsXray(long jarg1, IUnifeyeMobileGeometry jarg1_, boolean jarg2);
  public final static native void IUnifeyeMobileGeometry_setPickingEnabled(long jarg1, IUnifeyeMobileGeometry jarg1_, boolean jarg2);
  /**
   * setTexture takes a name alone, a name with an ImageStruct, or a name with an ImageStruct and a
   * trailing boolean.
   */
  public final static native void IUnifeyeMobileGeometry_setTexture__SWIG_0(long jarg1, IUnifeyeMobileGeometry jarg1_, String jarg2);
  public final static native void IUnifeyeMobileGeometry_setTexture__SWIG_1(long jarg1, IUnifeyeMobileGeometry jarg1_, String jarg2, long jarg3, ImageStruct jarg3_, boolean jarg4);
  public final static native void IUnifeyeMobileGeometry_setTexture__SWIG_2(long jarg1, IUnifeyeMobileGeometry jarg1_, String jarg2, long jarg3, ImageStruct jarg3_);
  public final static native void IUnifeyeMobileGeometry_setName(long jarg1, IUnifeyeMobileGeometry jarg1_, String jarg2);
  public final static native String IUnifeyeMobileGeometry_getName(long jarg1, IUnifeyeMobileGeometry jarg1_);
  public final static native int IUnifeyeMobileGeometry_getType(long jarg1, IUnifeyeMobileGeometry jarg1_);
  public final static native boolean IUnifeyeMobileGeometry_getIsRendered(long jarg1, IUnifeyeMobileGeometry jarg1_);
  public final static native boolean IUnifeyeMobileGeometry_getIsVisible(long jarg1, IUnifeyeMobileGeometry jarg1_);
  /**
   * getBoundingBox returns an address to be wrapped as BoundingBox; min and max inside it are then
   * reached through further address calls.
   */
  public final static native long IUnifeyeMobileGeometry_getBoundingBox(long jarg1, IUnifeyeMobileGeometry jarg1_);
  public final static native void delete_IUnifeyeMobileGeometry(long jarg1);
  /**
   * IGeometryVector mirrors IntVector, but its elements are geometry objects, so add and set take
   * an address and a wrapper instead of a primitive.
   */
  public final static native long new_IGeometryVector__SWIG_0();
  public final static native long new_IGeometryVector__SWIG_1(long jarg1);
  public final static native long IGeometryVector_size(long jarg1, IGeometryVector jarg1_);
  public final static native long IGeometryVector_capacity(long jarg1, IGeometryVector jarg1_);
  public final static native void IGeometryVector_reserve(long jarg1, IGeometryVector jarg1_, long jarg2);
  public final static native boolean IGeometryVector_isEmpty(long jarg1, IGeometryVector jarg1_);
  public final static native void IGeometryVector_clear(long jarg1, IGeometryVector jarg1_);
  public final static native void IGeometryVector_add(long jarg1, IGeometryVector jarg1_, long jarg2, IUnifeyeMobileGeometry jarg2_);
  /**
   * get returns the element's address, and the caller must build an IUnifeyeMobileGeometry wrapper
   * around it.
   */
  public final static native long IGeometryVector_get(long jarg1, IGeometryVector jarg1_, int jarg2);
  public final static native void IGeometryVector_set(long jarg1, IGeometryVector jarg1_, int jarg2, long jarg3, IUnifeyeMobileGeometry jarg3_);
  public final static native void delete_IGeometryVector(long jarg1);
  /**
   * PoseVector has the same member set as IGeometryVector for Pose elements; its constructors are
   * declared after the member calls, further down.
   */
  public final static native long PoseVector_size(long jarg1, PoseVector jarg1_);
  public final static native long PoseVector_capacity(long jarg1, PoseVector jarg1_);
  public final static native void PoseVector_reserve(long jarg1, PoseVector jarg1_, long jarg2);
  public final static native boolean PoseVector_isEmpty(long jarg1, PoseVector jarg1_);
  public final static native void PoseVector_clear(long jarg1, PoseVector jarg1_);
  public final static native void PoseVector_add(long jarg1, PoseVector jarg1_, long jarg2, Pose jarg2_);
  public final static native long PoseVector_get(long jarg1, PoseVector jarg1_, int jarg2);
  public final static native void PoseVector_set(long jarg1, PoseVector jarg1_, int jarg2, long jarg3, Pose jarg3_);
  public final static native void delete_PoseVector(long jarg1);
  public final static native long new_PoseVector__SWIG_0();
  public final static native long new_PoseVector__SWIG_1(long jarg1);
  /**
   * Switches which side owns the native peer of a Java-extended callback, according to
   * take_or_release. It is called with the Java object, its address and the flag.
   */
  public final static native void IUnifeyeMobileCallback_change_ownership(IUnifeyeMobileCallback obj, long cptr, boolean take_or_release);
  /**
   * Links a Java object that overrides the callback to its native peer so that native calls can
   * reach the SwigDirector_ methods below. mem_own and weak_global are passed through as given.
   */
  public final static native void IUnifeyeMobileCallback_director_connect(IUnifeyeMobileCallback obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void IUnifeyeMobileAudioCallback_change_ownership(IUnifeyeMobileAudioCallback obj, long cptr, boolean take_or_release);
  public final static native void IUnifeyeMobileAudioCallback_director_connect(IUnifeyeMobileAudioCallback obj, long cptr, boolean mem_own, boolean weak_global);
  /**
   * Creates the native side of a callback with no arguments and returns its address, which
   * director_connect then ties to a Java object.
   */
  public final static native long new_IUnifeyeMobileCallback();
  public final static native void delete_IUnifeyeMobileCallback(long jarg1);
  public final static native long new_IUnifeyeMobileAudioCallback();
  public final static native void delete_IUnifeyeMobileAudioCallback(long jarg1);
  /**
   * The focus mode constants are read from native code at run time through getter calls, so their
   * values are not fixed in the Java source.
   */
  public final static native int IImageCaptureComponent_FOCUS_MODE_AUTO_get();
  public final static native int IImageCaptureComponent_FOCUS_MODE_MACRO_get();
  public final static native int IImageCaptureComponent_FOCUS_MODE_INFINITY_get();
  public final static native void IImageCaptureComponent_change_ownership(IImageCaptureComponent obj, long cptr, boolean take_or_release);
  public final static native void IImageCaptureComponent_director_connect(IImageCaptureComponent obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native long new_IImageCaptureComponent();
  public final static native void delete_IImageCaptureComponent(long jarg1);
  /**
   * initialize drops trailing arguments one overload at a time: int, long and long; then int and
   * long; then int alone; then nothing.
   */
  public final static native boolean IImageCaptureComponent_initialize__SWIG_0(long jarg1, IImageCaptureComponent jarg1_, int jarg2, long jarg3, long jarg4);
  public final static native boolean IImageCaptureComponent_initialize__SWIG_1(long jarg1, IImageCaptureComponent jarg1_, int jarg2, long jarg3);
  public final static native boolean IImageCaptureComponent_initialize__SWIG_2(long jarg1, IImageCaptureComponent jarg1_, int jarg2);
  public final static native boolean IImageCaptureComponent_initialize__SWIG_3(long jarg1, IImageCaptureComponent jarg1_);
  public final static native void IImageCaptureComponent_release(long jarg1, IImageCaptureComponent jarg1_);
  public final static native boolean IImageCaptureComponent_startCapture(long jarg1, IImageCaptureComponent jarg1_);
  public final static native boolean IImageCaptureComponent_stopCapture(long jarg1, IImageCaptureComponent jarg1_);
  public final static native boolean IImageCaptureComponent_pauseCapture(long jarg1, IImageCaptureComponent jarg1_);
  public final static native boolean IImageCaptureComponent_resumeCapture(long jarg1, IImageCaptureComponent jarg1_);
  /**
   * getCapturedImage and getFrameSize return addresses, to be wrapped as ImageStruct and Vector2di
   * respectively.
   */
  public final static native long IImageCaptureComponent_getCapturedImage(long jarg1, IImageCaptureComponent jarg1_);
  public final static native long IImageCaptureComponent_getFrameSize(long jarg1, IImageCaptureComponent jarg1_);
  /**
   * requestImage passes a callback by address and wrapper, along with a String and two ints.
   */
  public final static native void IImageCaptureComponent_requestImage(long jarg1, IImageCaptureComponent jarg1_, long jarg2, IUnifeyeMobileCallback jarg2_, String jarg3, int jarg4, int jarg5);
  public final static native void IImageCaptureComponent_setFocusMode(long jarg1, IImageCaptureComponent jarg1_, int jarg2);

  // Called from native code: forward director calls to the Java implementations
  public static void SwigDirector_IUnifeyeMobileCallback_onAnimationEnd(IUnifeyeMobileCallback self, long jarg2, String jarg3) {
    // A zero address becomes null. Any other address is wrapped in a new proxy with false as its
    // second argument, the flag the ownership calls above name mem_own, before the Java override
    // is invoked.
    self.onAnimationEnd((jarg2 == 0) ? null : new IUnifeyeMobileGeometry(jarg2, false), jarg3);
  }
  public static void SwigDirector_IUnifeyeMobileCallback_onMovieEnd(IUnifeyeMobileCallback self, long jarg2, String jarg3) {
    self.onMovieEnd((jarg2 == 0) ? null : new IUnifeyeMobileGeometry(jarg2, false), jarg3);
  }
  public static void SwigDirector_IUnifeyeMobileCallback_onNewCameraFrame(IUnifeyeMobileCallback self, long jarg2) {
    // The frame arrives as an address and is wrapped as an ImageStruct under the same zero-to-null
    // rule as the geometry callbacks.
    self.onNewCameraFrame((jarg2 == 0) ? null : new ImageStruct(jarg2, false));
  }
  public static void SwigDirector_IUnifeyeMobileCallback_onCameraImageSaved(IUnifeyeMobileCallback self, String jarg2) {
    // Only a String is passed, so no wrapper needs to be built before the call.
    self.onCameraImageSaved(jarg2);
  }
  public static void SwigDirector_IUnifeyeMobileCallback_onTrackingEvent(IUnifeyeMobileCallback self, long jarg2) {
    self.onTrackingEvent(new PoseVector(jarg2, false));
  }
  public static void SwigDirector_IUnifeyeMobileAudioCallback_onAudioSample(IUnifeyeMobileAudioCallback self, long jarg2) {
    // The audio sample is wrapped as this package's ByteBuffer, with null for a zero address.
    self.onAudioSample((jarg2 == 0) ? null : new ByteBuffer(jarg2, false));
  }
  public static void SwigDirector_IUnifeyeMobileAudioCallback_onAudioPause(IUnifeyeMobileAudioCallback self) {
    // The pause, restart and stop upcalls have no arguments to convert; they forward straight to
    // the Java override.
    self.onAudioPause();
  }
  public static void SwigDirector_IUnifeyeMobileAudioCallback_onAudioRestart(IUnifeyeMobileAudioCallback self) {
    self.onAudioRestart();
  }
  public static void SwigDirector_IUnifeyeMobileAudioCallback_onAudioStop(IUnifeyeMobileAudioCallback self) {
    self.onAudioStop();
  }
  public static boolean SwigDirector_IImageCaptureComponent_initialize__SWIG_0(IImageCaptureComponent self, int jarg2, long jarg3, long jarg4) {
    // The boolean from the Java override goes straight back to native code. The arguments are
    // passed on unchanged, matching the initialize overload of the same arity.
    return self.initialize(jarg2, jarg3, jarg4);
  }
  public static boolean SwigDirector_IImageCaptureComponent_initialize__SWIG_1(IImageCaptureComponent self, int jarg2, long jarg3) {
    return self.initialize(jarg2, jarg3);
  }
  public static boolean SwigDirector_IImageCaptureComponent_initialize__SWIG_2(IImageCaptureComponent self, int jarg2) {
    return self.initialize(jarg2);
  }
  public static boolean SwigDirector_IImageCaptureComponent_initialize__SWIG_3(IImageCaptureComponent self) {
    return self.initialize();
  }
  public static void SwigDirector_IImageCaptureComponent_release(IImageCaptureComponent self) {
    self.release();
  }
  public static boolean SwigDirector_IImageCaptureComponent_startCapture(IImageCaptureComponent self) {
    return self.startCapture();
  }
  public static boolean SwigDirector_IImageCaptureComponent_stopCapture(IImageCaptureComponent self) {
    return self.stopCapture();
  }
  public static boolean SwigDirector_IImageCaptureComponent_pauseCapture(IImageCaptureComponent self) {
    return self.pauseCapture();
  }
  public static boolean SwigDirector_IImageCaptureComponent_resumeCapture(IImageCaptureComponent self) {
    return self.resumeCapture();
  }
  public static long SwigDirector_IImageCaptureComponent_getCapturedImage(IImageCaptureComponent self) {
    // Crosses in the opposite direction: the Java override returns an ImageStruct object, and only
    // its address is handed back to native code.
    return ImageStruct.getCPtr(self.getCapturedImage());
  }
  public static long SwigDirector_IImageCaptureComponent_getFrameSize(IImageCaptureComponent self) {
    // Like getCapturedImage, this converts the returned Java Vector2di back into an address for
    // the native caller.
    return Vector2di.getCPtr(self.getFrameSize());
  }
  public static void SwigDirector_IImageCaptureComponent_requestImage(IImageCaptureComponent self, long jarg2, String jarg3, int jarg4, int jarg5) {
    // The callback address received from native code is wrapped for the Java override, with null
    // standing in for zero.
    self.requestImage((jarg2 == 0) ? null : new IUnifeyeMobileCallback(jarg2, false), jarg3, jarg4, jarg5);
  }
  public static void SwigDirector_IImageCaptureComponent_setFocusMode(IImageCaptureComponent self, int jarg2) {
    self.setFocusMode(jarg2);
  }

  /**
   * The sensor constants are fetched from native code, like the focus modes, and are plain ints
   * that the start and stop calls below accept.
   */
  public final static native int ISensorsComponent_SENSOR_NONE_get();
  public final static native int ISensorsComponent_SENSOR_LOCATION_get();
  public final static native int ISensorsComponent_SENSOR_ACCELEROMETER_get();
  public final static native int ISensorsComponent_SENSOR_ORIENTATION_get();
  public final static native int ISensorsComponent_SENSOR_CAMERA_get();
  public final static native int ISensorsComponent_SENSOR_ALL_get();
  public final static native void ISensorsComponent_change_ownership(ISensorsComponent obj, long cptr, boolean take_or_release);
  public final static native void ISensorsComponent_director_connect(ISensorsComponent obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native long new_ISensorsComponent();
  public final static native void delete_ISensorsComponent(long jarg1);
  /**
   * start takes an int and returns an int; both values pass through unchanged.
   */
  public final static native int ISensorsComponent_start(long jarg1, ISensorsComponent jarg1_, int jarg2);
  /**
   * stop has a form with an int argument and one without it.
   */
  public final static native int ISensorsComponent_stop__SWIG_0(long jarg1, ISensorsComponent jarg1_, int jarg2);
  public final static native int ISensorsComponent_stop__SWIG_1(long jarg1, ISensorsComponent jarg1_);
  public final static native long ISensorsComponent_getLocation(long jarg1, ISensorsComponent jarg1_);
  public final static native long ISensorsComponent_getAccelerometerReading(long jarg1, ISensorsComponent jarg1_);
  /**
   * The compass reading returns a primitive float, whereas location and accelerometer readings
   * return addresses to be wrapped.
   */
  public final static native float ISensorsComponent_getCompassReading(long jarg1, ISensorsComponent jarg1_);
  /**
   * The sensor upcalls forward native calls to a Java ISensorsComponent override and return its
   * int results unchanged.
   */
  public static int SwigDirector_ISensorsComponent_start(ISensorsComponent self, int jarg2) {
    return self.start(jarg2);
  }
  public static int SwigDirector_ISensorsComponent_stop__SWIG_0(ISensorsComponent self, int jarg2) {
    return self.stop(jarg2);
  }
  public static int SwigDirector_ISensorsComponent_stop__SWIG_1(ISensorsComponent self) {
    return self.stop();
  }
  public static long SwigDirector_ISensorsComponent_getLocation(ISensorsComponent self) {
    // Converts the LLACoordinate returned by the Java override into the address native code
    // expects.
    return LLACoordinate.getCPtr(self.getLocation());
  }
  public static long SwigDirector_ISensorsComponent_getAccelerometerReading(ISensorsComponent self) {
    return Vector3d.getCPtr(self.getAccelerometerReading());
  }
  public static float SwigDirector_ISensorsComponent_getCompassReading(ISensorsComponent self) {
    // The float result crosses directly, so no address conversion is needed here.
    return self.getCompassReading();
  }
  /**
   * setBillboardExpandFactors has a form taking a float and two ints and one taking a float and a
   * single int.
   */
  public final static native void IUnifeyeBillboardGroup_setBillboardExpandFactors__SWIG_0(long jarg1, IUnifeyeBillboardGroup jarg1_, float jarg2, int jarg3, int jarg4);
  public final static native void IUnifeyeBillboardGroup_setBillboardExpandFactors__SWIG_1(long jarg1, IUnifeyeBillboardGroup jarg1_, float jarg2, int jarg3);
  public final static native void IUnifeyeBillboardGroup_setDistanceWeightFactor(long jarg1, IUnifeyeBillboardGroup jarg1_, int jarg2);
  public final static native void IUnifeyeBillboardGroup_setViewCompressionValues(long jarg1, IUnifeyeBillboardGroup jarg1_, float jarg2, float jarg3);
  /**
   * addBillboard and removeBillboard each report their outcome as a boolean and take the billboard
   * geometry by address and wrapper.
   */
  public final static native boolean IUnifeyeBillboardGroup_addBillboard(long jarg1, IUnifeyeBillboardGroup jarg1_, long jarg2, IUnifeyeMobileGeometry jarg2_);
  public final static native boolean IUnifeyeBillboardGroup_removeBillboard(long jarg1, IUnifeyeBillboardGroup jarg1_, long jarg2, IUnifeyeMobileGeometry jarg2_);
  public final static native void delete_IUnifeyeBillboardGroup(long jarg1);
  /**
   * Converts an IUnifeyeMobileAndroid address to the address of its base-class part. In C++ the
   * two can differ, so a plain cast of the long would not do.
   */
  public final static native long IUnifeyeMobileAndroid_SWIGUpcast(long jarg1);
  /**
   * initializeRenderer drops its trailing arguments: three ints and a boolean, then three ints,
   * then two ints.
   */
  public final static native void IUnifeyeMobileAndroid_initializeRenderer__SWIG_0(long jarg1, IUnifeyeMobileAndroid jarg1_, int jarg2, int jarg3, int jarg4, boolean jarg5);
  public final static native void IUnifeyeMobileAndroid_initializeRenderer__SWIG_1(long jarg1, IUnifeyeMobileAndroid jarg1_, int jarg2, int jarg3, int jarg4);
  public final static native void IUnifeyeMobileAndroid_initializeRenderer__SWIG_2(long jarg1, IUnifeyeMobileAndroid jarg1_, int jarg2, int jarg3);
  public final static native void IUnifeyeMobileAndroid_setScreenSize(long jarg1, IUnifeyeMobileAndroid jarg1_, int jarg2, int jarg3);
  public final static native void IUnifeyeMobileAndroid_reloadTextures(long jarg1, IUnifeyeMobileAndroid jarg1_);
  public final static native String IUnifeyeMobileAndroid_getCPUType(long jarg1, IUnifeyeMobileAndroid jarg1_);
  /**
   * registerAudioCallback passes an audio callback by address and wrapper, the same object type
   * that receives the audio upcalls above.
   */
  public final static native void IUnifeyeMobileAndroid_registerAudioCallback(long jarg1, IUnifeyeMobileAndroid jarg1_, long jarg2, IUnifeyeMobileAudioCallback jarg2_);
  public final static native void delete_IUnifeyeMobileAndroid(long jarg1);
  /**
   * getScreenshot returns an address; saveScreenshot, further down, instead takes a String and
   * returns an int.
   */
  public final static native long IUnifeyeMobile_getScreenshot(long jarg1, IUnifeyeMobile jarg1_);
  public final static native void IUnifeyeMobile_render(long jarg1, IUnifeyeMobile jarg1_);
  /**
   * createBillboardGroup takes two floats and returns the new group's address, which the caller
   * must wrap as IUnifeyeBillboardGroup.
   */
  public final static native long IUnifeyeMobile_createBillboardGroup(long jarg1, IUnifeyeMobile jarg1_, float jarg2, float jarg3);
  public final static native boolean IUnifeyeMobile_loadStandardCameraCalibration(long jarg1, IUnifeyeMobile jarg1_, String jarg2);
  public final static native long IUnifeyeMobile_loadImageBillboard__SWIG_0(long jarg1, IUnifeyeMobile jarg1_, String jarg2);
  /**
   * loadImageBillboard takes either a String alone or a String with an ImageStruct, and returns an
   * address in both forms.
   */
  public final static native long IUnifeyeMobile_loadImageBillboard__SWIG_1(long jarg1, IUnifeyeMobile jarg1_, String jarg2, long jarg3, ImageStruct jarg3_);
  public final static native void IUnifeyeMobile_setCameraRotation(long jarg1, IUnifeyeMobile jarg1_, int jarg2);
  public final static native void IUnifeyeMobile_setFreezeTracking(long jarg1, IUnifeyeMobile jarg1_, boolean jarg2);
  public final static native void IUnifeyeMobile_setImage(long jarg1, IUnifeyeMobile jarg1_, long jarg2, ImageStruct jarg2_);
  public final static native void IUnifeyeMobile_setSeeThrough(long jarg1, IUnifeyeMobile jarg1_, boolean jarg2);
  public final static native void IUnifeyeMobile_setRendererClippingPlaneLimits(long jarg1, IUnifeyeMobile jarg1_, float jarg2, float jarg3);
  public final static native void IUnifeyeMobile_setLLAObjectRenderingLimits(long jarg1, IUnifeyeMobile jarg1_, int jarg2, int jarg3);
  public final static native int IUnifeyeMobile_saveScreenshot(long jarg1, IUnifeyeMobile jarg1_, String jarg2);
  public final static native boolean IUnifeyeMobile_loadEnvironmentMap(long jarg1, IUnifeyeMobile jarg1_, String jarg2);
  /**
   * loadGeometry takes a String with or without a trailing boolean and returns the loaded
   * geometry's address.
   */
  public final static native long IUnifeyeMobile_loadGeometry__SWIG_0(long jarg1, IUnifeyeMobile jarg1_, String jarg2, boolean jarg3);
  public final static native long IUnifeyeMobile_loadGeometry__SWIG_1(long jarg1, IUnifeyeMobile jarg1_, String jarg2);
  public final static native void IUnifeyeMobile_unloadGeometry(long jarg1, IUnifeyeMobile jarg1_, long jarg2, IUnifeyeMobileGeometry jarg2_);
  public final static native float IUnifeyeMobile_getRenderingFrameRate(long jarg1, IUnifeyeMobile jarg1_);
  public final static native void IUnifeyeMobile_pauseAllMovieTextures(long jarg1, IUnifeyeMobile jarg1_);
  /**
   * registerCallback passes an IUnifeyeMobileCallback by address and wrapper; it is the object
   * whose methods the upcalls at the top of the forwarding section reach.
   */
  public final static native void IUnifeyeMobile_registerCallback(long jarg1, IUnifeyeMobile jarg1_, long jarg2, IUnifeyeMobileCallback jarg2_);
  /**
   * startCamera drops trailing longs one form at a time, from int, long, long down to int alone,
   * and each form returns a long.
   */
  public final static native long IUnifeyeMobile_startCamera__SWIG_0(long jarg1, IUnifeyeMobile jarg1_, int jarg2, long jarg3, long jarg4);
  public final static native long IUnifeyeMobile_startCamera__SWIG_1(long jarg1, IUnifeyeMobile jarg1_, int jarg2, long jarg3);
  public final static native long IUnifeyeMobile_startCamera__SWIG_2(long jarg1, IUnifeyeMobile jarg1_, int jarg2);
  public final static native void IUnifeyeMobile_stopCamera(long jarg1, IUnifeyeMobile jarg1_);
  /**
   * requestCameraImage has a form with no arguments and one taking a String and two ints, the same
   * shape as the capture component's requestImage.
   */
  public final static native void IUnifeyeMobile_requestCameraImage__SWIG_0(long jarg1, IUnifeyeMobile jarg1_);
  public final static native void IUnifeyeMobile_requestCameraImage__SWIG_1(long jarg1, IUnifeyeMobile jarg1_, String jarg2, int jarg3, int jarg4);
  /**
   * The two int screen coordinates come with or without a trailing boolean, and the geometry found
   * comes back as an address.
   */
  public final static native long IUnifeyeMobile_getGeometryFromScreenCoordinates__SWIG_0(long jarg1, IUnifeyeMobile jarg1_, int jarg2, int jarg3, boolean jarg4);
  public final static native long IUnifeyeMobile_getGeometryFromScreenCoordinates__SWIG_1(long jarg1, IUnifeyeMobile jarg1_, int jarg2, int jarg3);
  public final static native boolean IUnifeyeMobile_setTrackingData(long jarg1, IUnifeyeMobile jarg1_, String jarg2);
  /**
   * getTrackingValues returns an address in one form. The other two forms return void and take a
   * float[], so any values must come back through that array.
   */
  public final static native long IUnifeyeMobile_getTrackingValues__SWIG_0(long jarg1, IUnifeyeMobile jarg1_, int jarg2);
  public final static native void IUnifeyeMobile_getTrackingValues__SWIG_1(long jarg1, IUnifeyeMobile jarg1_, int jarg2, float[] jarg3, boolean jarg4);
  public final static native void IUnifeyeMobile_getTrackingValues__SWIG_2(long jarg1, IUnifeyeMobile jarg1_, int jarg2, float[] jarg3);
  public final static native long IUnifeyeMobile_getValidTrackingValues(long jarg1, IUnifeyeMobile jarg1_);
  public final static native long IUnifeyeMobile_setImageSource(long jarg1, IUnifeyeMobile jarg1_, String jarg2);
  public final static native float IUnifeyeMobile_getTrackingFrameRate(long jarg1, IUnifeyeMobile jarg1_);
  public final static native long IUnifeyeMobile_getLoadedGeometries(long jarg1, IUnifeyeMobile jarg1_);
  public final static native int IUnifeyeMobile_getNumberOfDefinedCoordinateSystems(long jarg1, IUnifeyeMobile jarg1_);
  public final static native int IUnifeyeMobile_getNumberOfValidCoordinateSystems(long jarg1, IUnifeyeMobile jarg1_);
  /**
   * setCosOffset takes an int and a Pose given by address and wrapper.
   */
  public final static native void IUnifeyeMobile_setCosOffset(long jarg1, IUnifeyeMobile jarg1_, int jarg2, long jarg3, Pose jarg3_);
  /**
   * invertPose takes a Pose and returns the address of a Pose, which the caller wraps.
   */
  public final static native long IUnifeyeMobile_invertPose(long jarg1, IUnifeyeMobile jarg1_, long jarg2, Pose jarg2_);
  /**
   * getCosRelation takes two ints and a Pose by address and wrapper, and returns a boolean.
   */
  public final static native boolean IUnifeyeMobile_getCosRelation(long jarg1, IUnifeyeMobile jarg1_, int jarg2, int jarg3, long jarg4, Pose jarg4_);
  /**
   * getProjectionMatrix returns void and takes a float[] with a boolean, so its result can only
   * arrive through the array.
   */
  public final static native void IUnifeyeMobile_getProjectionMatrix(long jarg1, IUnifeyeMobile jarg1_, float[] jarg2, boolean jarg3);
  /**
   * The two conversions mirror each other: one takes a Vector2d and the other a Vector3d, each
   * with an int, and both return an address.
   */
  public final static native long IUnifeyeMobile_get3DPositionFromScreenCoordinates(long jarg1, IUnifeyeMobile jarg1_, int jarg2, long jarg3, Vector2d jarg3_);
  public final static native long IUnifeyeMobile_getScreenCoordinatesFrom3DPosition(long jarg1, IUnifeyeMobile jarg1_, int jarg2, long jarg3, Vector3d jarg3_);
  /**
   * registerSensorsComponent passes an ISensorsComponent by address and wrapper, the type whose
   * overrides the sensor upcalls invoke.
   */
  public final static native void IUnifeyeMobile_registerSensorsComponent(long jarg1, IUnifeyeMobile jarg1_, long jarg2, ISensorsComponent jarg2_);
  public final static native String IUnifeyeMobile_getSensorType(long jarg1, IUnifeyeMobile jarg1_);
  public final static native String IUnifeyeMobile_getSensorInformation(long jarg1, IUnifeyeMobile jarg1_, String jarg2);
  public final static native void delete_IUnifeyeMobile(long jarg1);
  /**
   * Factory entry point: it takes a Java Object and a String and returns the address of the
   * created object for the caller to wrap.
   */
  public final static native long CreateUnifeyeMobileAndroid(Object jarg1, String jarg2);
  /**
   * Returns the address of a new sensors component built natively, with no arguments.
   */
  public final static native long CreateSensorsComponent();
  /**
   * Like the other _get constants, this value is read from native code at run time rather than
   * fixed in the Java source.
   */
  public final static native int ECF_A1R5G5B5_get();
  /**
   * Private, so only this class can call it; the static initializer at the top runs it once.
   */
  private final static native void swig_module_init();
}
