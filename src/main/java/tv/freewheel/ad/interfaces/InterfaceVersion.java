package tv.freewheel.ad.interfaces;

/**
 * Constants related to the FreeWheel Ad Manager interface version.
 */
public class InterfaceVersion
{
    /**
     * Changing this value makes the loader drop any previously downloaded FPK on the next load.
     */
    public static final String  FW_ANDROID_INTERFACE_VERSION = "4.5.0-r7560-1201100812";
}
