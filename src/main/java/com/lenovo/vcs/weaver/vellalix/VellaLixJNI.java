/*
 * Declares the native entry points of a voice and video call engine: engine start-up and shutdown,
 * account and call control, and get and set accessors on native structures that Java reaches
 * through long addresses. In the other direction, native code calls the static SwigDirector_
 * methods at the end. Each one wraps the raw pointer it receives in a proxy, turns int codes into
 * enum types where needed, and forwards to the Java callback object passed as self. The static
 * initializer runs swig_module_init on first use of the class, so the native library must already
 * be loaded by then.
 */
package com.lenovo.vcs.weaver.vellalix;

/**
 * This class holds no state of its own; everything lives in native memory. A proxy reaches its
 * native object through a long address, and most accessors take both that address and the proxy
 * itself. Passing the proxy as an argument keeps it strongly reachable for the length of the
 * native call, so it cannot be garbage collected while native code still works on the memory it
 * refers to.
 */
public class VellaLixJNI {
  /**
   * These getters read constant values defined by the loaded native library rather than copying
   * them into Java source, so Java always sees the values that library was built with. Each read
   * is a JNI call. Code that checks these values often can read them once and cache them, because
   * no setter exists and nothing here changes them.
   */
  public final static native int ES_SUCCESS_get();
  public final static native int ES_FAILURE_get();
  public final static native int ES_TRUE_get();
  public final static native int ES_FALSE_get();
  public final static native int ES_NULL_get();
  public final static native int ES_MD5STRLEN_get();
  public final static native int ES_ACC_MAX_PROXIES_get();
  /**
   * The configuration crosses as its native address paired with its proxy, and the result comes
   * back as a native address in a long that the caller must wrap before use. Channel
   * configurations, callbacks and ids are stored in native memory as soon as each
   * VellaLixCallConfiguration setter runs. Whatever is set before this call is therefore what the
   * native side can see when the call starts.
   */
  public final static native long startCall(long jarg1, VellaLixCallConfiguration jarg1_);
  /**
   * Every pointer argument in this class comes with a proxy beside it, but the first long here has
   * none, so it crosses as a plain number. The String is passed as a Java string, and any
   * conversion for native code happens inside the native method.
   */
  public final static native boolean endCall(long jarg1, String jarg2);
  /**
   * Takes the same arguments as startCall, but returns only a boolean instead of a native address.
   * The configuration passed in is the object that native code reads callbacks and channel
   * settings from when answering, so it should be filled in before this call.
   */
  public final static native boolean answerIncomingCall(long jarg1, VellaLixCallConfiguration jarg1_);
  /**
   * Modes, flags and network types cross as plain ints or booleans, with no Java enum check on the
   * way in. Any int value can be passed, and the native side alone decides which values it
   * accepts. The boolean result is the only signal whether a value was taken.
   */
  public final static native boolean setEngineWorkingMode(int jarg1);
  public final static native boolean setEconomicTrafficMode(boolean jarg1);
  /**
   * The callback's proxy travels with its address. Native code can reach the Java overrides only
   * if the callback's director link is already connected through
   * VellaLixEngineCallback_director_connect. If the link is missing, native events would go to the
   * native base implementation instead of Java code.
   */
  public final static native boolean setOrUpdateEngineCallback(long jarg1, VellaLixEngineCallback jarg1_);
  /**
   * These two calls tell the engine about changes in the host system: a network resuming, given as
   * an int, and a file system mount state, given as a boolean. They take no proxy and return only
   * a success flag.
   */
  public final static native boolean informSystemNetworkResumed(int jarg1);
  public final static native boolean informFileSystemHaveMounted(boolean jarg1);
  /**
   * The configuration crosses as address plus proxy, and the extra Object is handed to native code
   * as a raw Java reference with no type check here. Engine-level calls such as account, call and
   * configuration updates come after this in the flow the method names describe. destroyEngine,
   * which takes no arguments, is the matching teardown.
   */
  public final static native boolean initializeEngine(long jarg1, VellaLixEngineConfiguration jarg1_, Object jarg2);
  /**
   * Takes no handle, so the engine is a single native instance addressed implicitly by every free
   * function in this class. After this returns, proxies obtained earlier still hold their
   * addresses. Whether those addresses remain usable is decided natively.
   */
  public final static native boolean destroyEngine();
  /**
   * Adding, updating and deleting an account all take the full VellaLixAccountConfiguration rather
   * than an id. The native side finds the account from fields inside it, such as localAccountId or
   * localAccountInternalId, so those fields must be set before either call.
   */
  public final static native boolean addOrUpdateAccount(long jarg1, VellaLixAccountConfiguration jarg1_);
  public final static native boolean deleteAccount(long jarg1, VellaLixAccountConfiguration jarg1_);
  /**
   * Sends a whole VellaLixEngineConfiguration again after initialization. This is separate from
   * the per-field setters below, which write into a configuration object but do not by themselves
   * pass it to the running engine.
   */
  public final static native boolean updateEngineConfiguration(long jarg1, VellaLixEngineConfiguration jarg1_);
  public final static native boolean refreshCurrentAccountRegisterNow();
  /**
   * Both strings cross as Java strings, and no check for null or empty values happens on the Java
   * side. The native method alone decides what it accepts.
   */
  public final static native boolean updateEngineTokenHeader(String jarg1, String jarg2);
  /**
   * The rate is a Java short, which is signed 16-bit with a range of -32768 to 32767. A rate such
   * as 44100 does not fit: casting it gives 44100 - 65536 = -21436. How the native side reads that
   * bit pattern is decided there, so callers must know the expected encoding before casting.
   */
  public final static native boolean setSystemSupportedAudioCaptureSamplingRate(short jarg1);
  /**
   * Each call adds one name. No Java code here removes or lists names, and calling twice with the
   * same string passes it twice, so any handling of duplicates is left to native code.
   */
  public final static native boolean addOneClientSupportFeatureName(String jarg1);
  /**
   * The int result here and on the next three methods is a native status code, not a boolean. The
   * audio control call pairs an int selector with an optional VellaLixEngineAudioControlParameter
   * given as address plus proxy. That parameter's only field, reservedParameter, is a long.
   */
  public final static native int setAudioControl(int jarg1, long jarg2, VellaLixEngineAudioControlParameter jarg2_);
  public final static native int setAudioProcessingControl(int jarg1);
  public final static native int setAudioOutputMode(int jarg1);
  public final static native int setAndroidFilePath(String jarg1);
  /**
   * Returns void, unlike its neighbours, so no success or failure reaches the caller. The method
   * name starts with a capital letter, and the JNI symbol matches that exact spelling.
   */
  public final static native void SetForcedRelayPath(String jarg1);
  /**
   * Each wrapped type follows the same lifecycle: new_X allocates a native object and returns its
   * address, and delete_X frees it. Between the two, the address stays valid. Once delete_X has
   * run, any proxy still holding that address must no longer call accessors with it, or native
   * code would touch freed memory.
   */
  public final static native long new_VellaLixEngineCallback();
  public final static native void delete_VellaLixEngineCallback(long jarg1);
  /**
   * director_connect links a Java subclass instance to its native counterpart, so that native
   * virtual calls land on the Java overrides through the SwigDirector_ up-calls below. The mem_own
   * and weak_global flags decide whether Java owns the native object and whether native code keeps
   * a weak or a strong global reference to the Java object.
   */
  public final static native void VellaLixEngineCallback_director_connect(VellaLixEngineCallback obj, long cptr, boolean mem_own, boolean weak_global);
  /**
   * change_ownership moves responsibility for the native director object between Java and native
   * code. take_or_release selects the direction. If the wrong side ends up owning the object, it
   * is either freed twice or never freed.
   */
  public final static native void VellaLixEngineCallback_change_ownership(VellaLixEngineCallback obj, long cptr, boolean take_or_release);
  /**
   * Each event on the engine callback has two entry points. The plain one dispatches virtually, so
   * a Java override is reached again through the director. The SwigExplicit one calls the native
   * base implementation directly. A Java override that wants the default behaviour must use the
   * explicit form, or it would call itself recursively.
   */
  public final static native void VellaLixEngineCallback_onEngineStateChanged(long jcptr, VellaLixEngineCallback self, long jarg1, VellaLixEngineInformation jarg1_);
  public final static native void VellaLixEngineCallback_onEngineStateChangedSwigExplicitVellaLixEngineCallback(long jcptr, VellaLixEngineCallback self, long jarg1, VellaLixEngineInformation jarg1_);
  public final static native void VellaLixEngineCallback_onAccountStateChanged(long jcptr, VellaLixEngineCallback self, long jarg1, VellaLixAccountInformation jarg1_);
  public final static native void VellaLixEngineCallback_onAccountStateChangedSwigExplicitVellaLixEngineCallback(long jcptr, VellaLixEngineCallback self, long jarg1, VellaLixAccountInformation jarg1_);
  public final static native void VellaLixEngineCallback_onCallStateChanged(long jcptr, VellaLixEngineCallback self, long jarg1, VellaLixCallInformation jarg1_);
  public final static native void VellaLixEngineCallback_onCallStateChangedSwigExplicitVellaLixEngineCallback(long jcptr, VellaLixEngineCallback self, long jarg1, VellaLixCallInformation jarg1_);
  /**
   * A plain data holder with five int fields. It has no director or clone entries, so a Java
   * subclass of it cannot override behaviour seen from native code.
   */
  public final static native long new_VellaLixCpuInformation();
  public final static native void delete_VellaLixCpuInformation(long jarg1);
  /**
   * Accessors for every struct field use the same shape: X_field_set(address, proxy, value) writes
   * straight into native memory, and X_field_get(address, proxy) reads it back. No value is cached
   * on the Java side, so a get always reflects the latest native state.
   */
  public final static native void VellaLixCpuInformation_manufacturer_set(long jcptr, VellaLixCpuInformation self, int jarg1);
  public final static native int VellaLixCpuInformation_manufacturer_get(long jcptr, VellaLixCpuInformation self);
  public final static native void VellaLixCpuInformation_instruction_set(long jcptr, VellaLixCpuInformation self, int jarg1);
  public final static native int VellaLixCpuInformation_instruction_get(long jcptr, VellaLixCpuInformation self);
  public final static native void VellaLixCpuInformation_cpuCoreCount_set(long jcptr, VellaLixCpuInformation self, int jarg1);
  public final static native int VellaLixCpuInformation_cpuCoreCount_get(long jcptr, VellaLixCpuInformation self);
  public final static native void VellaLixCpuInformation_cpuFrequencyInMhz_set(long jcptr, VellaLixCpuInformation self, int jarg1);
  public final static native int VellaLixCpuInformation_cpuFrequencyInMhz_get(long jcptr, VellaLixCpuInformation self);
  public final static native void VellaLixCpuInformation_mips_set(long jcptr, VellaLixCpuInformation self, int jarg1);
  public final static native int VellaLixCpuInformation_mips_get(long jcptr, VellaLixCpuInformation self);
  /**
   * The engine configuration is the richest structure here. It holds strings for paths and
   * servers, ints for modes and limits, a nested CPU record, a raw Java Object and a callback
   * pointer. Unlike CpuInformation, it also has clone and director entries.
   */
  public final static native long new_VellaLixEngineConfiguration();
  /**
   * clone returns the address of a new native object, separate from the source. It gives callers a
   * copy whose later changes do not affect the original. The new address then needs its own proxy
   * and its own delete.
   */
  public final static native long VellaLixEngineConfiguration_clone(long jcptr, VellaLixEngineConfiguration self);
  public final static native void delete_VellaLixEngineConfiguration(long jarg1);
  /**
   * VellaLixEngineConfiguration is also set up as a director, so a Java subclass can be connected
   * and called from native code the same way the callback types are.
   */
  public final static native void VellaLixEngineConfiguration_director_connect(VellaLixEngineConfiguration obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void VellaLixEngineConfiguration_change_ownership(VellaLixEngineConfiguration obj, long cptr, boolean take_or_release);
  /**
   * The log level is an int and the path is a String. Every String field in this configuration is
   * copied across JNI on each set and each get, so repeated gets create new Java strings each
   * time.
   */
  public final static native void VellaLixEngineConfiguration_logLevel_set(long jcptr, VellaLixEngineConfiguration self, int jarg1);
  public final static native int VellaLixEngineConfiguration_logLevel_get(long jcptr, VellaLixEngineConfiguration self);
  public final static native void VellaLixEngineConfiguration_logPathWithFileName_set(long jcptr, VellaLixEngineConfiguration self, String jarg1);
  public final static native String VellaLixEngineConfiguration_logPathWithFileName_get(long jcptr, VellaLixEngineConfiguration self);
  public final static native void VellaLixEngineConfiguration_userAgent_set(long jcptr, VellaLixEngineConfiguration self, String jarg1);
  public final static native String VellaLixEngineConfiguration_userAgent_get(long jcptr, VellaLixEngineConfiguration self);
  /**
   * The server, cache-path, DNS, edge-proxy and relay address fields are all Strings. Their format
   * is checked, if at all, only in native code.
   */
  public final static native void VellaLixEngineConfiguration_gslbIPFromServer_set(long jcptr, VellaLixEngineConfiguration self, String jarg1);
  public final static native String VellaLixEngineConfiguration_gslbIPFromServer_get(long jcptr, VellaLixEngineConfiguration self);
  public final static native void VellaLixEngineConfiguration_serverType_set(long jcptr, VellaLixEngineConfiguration self, int jarg1);
  public final static native int VellaLixEngineConfiguration_serverType_get(long jcptr, VellaLixEngineConfiguration self);
  public final static native void VellaLixEngineConfiguration_gslbCachePathWithFileName_set(long jcptr, VellaLixEngineConfiguration self, String jarg1);
  public final static native String VellaLixEngineConfiguration_gslbCachePathWithFileName_get(long jcptr, VellaLixEngineConfiguration self);
  public final static native void VellaLixEngineConfiguration_dnsServerIPAdress_set(long jcptr, VellaLixEngineConfiguration self, String jarg1);
  public final static native String VellaLixEngineConfiguration_dnsServerIPAdress_get(long jcptr, VellaLixEngineConfiguration self);
  /**
   * The DNS mode and server type are plain ints with no enum wrapper, so any int can be stored
   * without checks on the Java side.
   */
  public final static native void VellaLixEngineConfiguration_engineDNSMode_set(long jcptr, VellaLixEngineConfiguration self, int jarg1);
  public final static native int VellaLixEngineConfiguration_engineDNSMode_get(long jcptr, VellaLixEngineConfiguration self);
  public final static native void VellaLixEngineConfiguration_edgeProxyIPFromServer_set(long jcptr, VellaLixEngineConfiguration self, String jarg1);
  public final static native String VellaLixEngineConfiguration_edgeProxyIPFromServer_get(long jcptr, VellaLixEngineConfiguration self);
  public final static native void VellaLixEngineConfiguration_relayIPFromServer_set(long jcptr, VellaLixEngineConfiguration self, String jarg1);
  public final static native String VellaLixEngineConfiguration_relayIPFromServer_get(long jcptr, VellaLixEngineConfiguration self);
  /**
   * The maximum receive and transmit resolutions are four separate int fields, width and height
   * for each direction. Setting one does not touch the others, so a change of resolution needs
   * both setters called before the configuration is used.
   */
  public final static native void VellaLixEngineConfiguration_maximalReceiveVideoResolutionWidth_set(long jcptr, VellaLixEngineConfiguration self, int jarg1);
  public final static native int VellaLixEngineConfiguration_maximalReceiveVideoResolutionWidth_get(long jcptr, VellaLixEngineConfiguration self);
  public final static native void VellaLixEngineConfiguration_maximalReceiveVideoResolutionHeight_set(long jcptr, VellaLixEngineConfiguration self, int jarg1);
  public final static native int VellaLixEngineConfiguration_maximalReceiveVideoResolutionHeight_get(long jcptr, VellaLixEngineConfiguration self);
  public final static native void VellaLixEngineConfiguration_maximalTransmitVideoResolutionWidth_set(long jcptr, VellaLixEngineConfiguration self, int jarg1);
  public final static native int VellaLixEngineConfiguration_maximalTransmitVideoResolutionWidth_get(long jcptr, VellaLixEngineConfiguration self);
  public final static native void VellaLixEngineConfiguration_maximalTransmitVideoResolutionHeight_set(long jcptr, VellaLixEngineConfiguration self, int jarg1);
  public final static native int VellaLixEngineConfiguration_maximalTransmitVideoResolutionHeight_get(long jcptr, VellaLixEngineConfiguration self);
  /**
   * Four int channel modes cover data, audio, main video and second video, each set on its own.
   * They match the four channel kinds whose states VellaLixCallInformation reports.
   */
  public final static native void VellaLixEngineConfiguration_dataMediaChannelMode_set(long jcptr, VellaLixEngineConfiguration self, int jarg1);
  public final static native int VellaLixEngineConfiguration_dataMediaChannelMode_get(long jcptr, VellaLixEngineConfiguration self);
  public final static native void VellaLixEngineConfiguration_audioMediaChannelMode_set(long jcptr, VellaLixEngineConfiguration self, int jarg1);
  public final static native int VellaLixEngineConfiguration_audioMediaChannelMode_get(long jcptr, VellaLixEngineConfiguration self);
  public final static native void VellaLixEngineConfiguration_mainVideoMediaChannelMode_set(long jcptr, VellaLixEngineConfiguration self, int jarg1);
  public final static native int VellaLixEngineConfiguration_mainVideoMediaChannelMode_get(long jcptr, VellaLixEngineConfiguration self);
  public final static native void VellaLixEngineConfiguration_secondVideoMediaChannelMode_set(long jcptr, VellaLixEngineConfiguration self, int jarg1);
  public final static native int VellaLixEngineConfiguration_secondVideoMediaChannelMode_get(long jcptr, VellaLixEngineConfiguration self);
  /**
   * Holds the SIP token header on the configuration. updateEngineTokenHeader above passes a token
   * header directly to the running engine, without going through a configuration.
   */
  public final static native void VellaLixEngineConfiguration_sipTokenHeader_set(long jcptr, VellaLixEngineConfiguration self, String jarg1);
  public final static native String VellaLixEngineConfiguration_sipTokenHeader_get(long jcptr, VellaLixEngineConfiguration self);
  /**
   * These device descriptors store the operating-system type and network type as ints, and the
   * product model and device identification as Strings.
   */
  public final static native void VellaLixEngineConfiguration_deviceOperatingSystemType_set(long jcptr, VellaLixEngineConfiguration self, int jarg1);
  public final static native int VellaLixEngineConfiguration_deviceOperatingSystemType_get(long jcptr, VellaLixEngineConfiguration self);
  public final static native void VellaLixEngineConfiguration_productModel_set(long jcptr, VellaLixEngineConfiguration self, String jarg1);
  public final static native String VellaLixEngineConfiguration_productModel_get(long jcptr, VellaLixEngineConfiguration self);
  public final static native void VellaLixEngineConfiguration_deviceIdentification_set(long jcptr, VellaLixEngineConfiguration self, String jarg1);
  public final static native String VellaLixEngineConfiguration_deviceIdentification_get(long jcptr, VellaLixEngineConfiguration self);
  public final static native void VellaLixEngineConfiguration_deviceCurrentNetworkType_set(long jcptr, VellaLixEngineConfiguration self, int jarg1);
  public final static native int VellaLixEngineConfiguration_deviceCurrentNetworkType_get(long jcptr, VellaLixEngineConfiguration self);
  /**
   * The CPU record is passed as address plus proxy. The getter below returns only a long address,
   * so the caller must wrap it in a proxy before reading fields, and that address points into
   * native memory tied to this configuration.
   */
  public final static native void VellaLixEngineConfiguration_deviceCPUInformation_set(long jcptr, VellaLixEngineConfiguration self, long jarg1, VellaLixCpuInformation jarg1_);
  public final static native long VellaLixEngineConfiguration_deviceCPUInformation_get(long jcptr, VellaLixEngineConfiguration self);
  /**
   * Holds the file system mount state as a boolean inside the configuration.
   * informFileSystemHaveMounted above reports a boolean directly to the engine.
   */
  public final static native void VellaLixEngineConfiguration_fileSystemMounted_set(long jcptr, VellaLixEngineConfiguration self, boolean jarg1);
  public final static native boolean VellaLixEngineConfiguration_fileSystemMounted_get(long jcptr, VellaLixEngineConfiguration self);
  /**
   * The field stores a raw Java Object on the native side and returns an Object. Native code keeps
   * that reference, so what it holds and for how long is decided there.
   */
  public final static native void VellaLixEngineConfiguration_androidActivityContext_set(long jcptr, VellaLixEngineConfiguration self, Object jarg1);
  public final static native Object VellaLixEngineConfiguration_androidActivityContext_get(long jcptr, VellaLixEngineConfiguration self);
  /**
   * The audio output mode and engine working mode can be set here in the configuration, and also
   * through setAudioOutputMode and setEngineWorkingMode above, which act on the engine directly.
   */
  public final static native void VellaLixEngineConfiguration_audioOutputMode_set(long jcptr, VellaLixEngineConfiguration self, int jarg1);
  public final static native int VellaLixEngineConfiguration_audioOutputMode_get(long jcptr, VellaLixEngineConfiguration self);
  public final static native void VellaLixEngineConfiguration_engineWorkingMode_set(long jcptr, VellaLixEngineConfiguration self, int jarg1);
  public final static native int VellaLixEngineConfiguration_engineWorkingMode_get(long jcptr, VellaLixEngineConfiguration self);
  /**
   * The engine callback can be stored inside the configuration here, or passed to
   * setOrUpdateEngineCallback. In both cases only the pointer is stored, so the callback object
   * must stay alive as long as native code may use it.
   */
  public final static native void VellaLixEngineConfiguration_engineCallback_set(long jcptr, VellaLixEngineConfiguration self, long jarg1, VellaLixEngineCallback jarg1_);
  public final static native long VellaLixEngineConfiguration_engineCallback_get(long jcptr, VellaLixEngineConfiguration self);
  /**
   * Engine information holds an int state and a pointer to the engine configuration. It is the
   * object native code supplies with onEngineStateChanged.
   */
  public final static native long new_VellaLixEngineInformation();
  public final static native void delete_VellaLixEngineInformation(long jarg1);
  public final static native void VellaLixEngineInformation_change_ownership(VellaLixEngineInformation obj, long cptr, boolean take_or_release);
  public final static native void VellaLixEngineInformation_director_connect(VellaLixEngineInformation obj, long cptr, boolean mem_own, boolean weak_global);
  /**
   * Use clone to keep engine information beyond a callback. The proxy built inside an up-call
   * wraps the address native code supplied, and that address's lifetime is governed natively.
   */
  public final static native long VellaLixEngineInformation_clone(long jcptr, VellaLixEngineInformation self);
  public final static native void VellaLixEngineInformation_engineState_set(long jcptr, VellaLixEngineInformation self, int jarg1);
  public final static native int VellaLixEngineInformation_engineState_get(long jcptr, VellaLixEngineInformation self);
  /**
   * Embeds a configuration in the information object by address. The get returns the address of
   * the embedded configuration, which callers wrap before use.
   */
  public final static native void VellaLixEngineInformation_engineConfiguration_set(long jcptr, VellaLixEngineInformation self, long jarg1, VellaLixEngineConfiguration jarg1_);
  public final static native long VellaLixEngineInformation_engineConfiguration_get(long jcptr, VellaLixEngineInformation self);
  /**
   * The account callback has the same new, delete, director_connect and change_ownership shape as
   * the engine callback, so it must be connected before native code can reach Java overrides.
   */
  public final static native long new_VellaLixAccountCallback();
  public final static native void delete_VellaLixAccountCallback(long jarg1);
  public final static native void VellaLixAccountCallback_director_connect(VellaLixAccountCallback obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void VellaLixAccountCallback_change_ownership(VellaLixAccountCallback obj, long cptr, boolean take_or_release);
  /**
   * Delivery-result events carry the account pointer, an int, six Strings in total, a boolean and
   * a final int. The up-call below maps that final int to VellaLixMsgSender. The SwigExplicit form
   * calls the native base method directly.
   */
  public final static native void VellaLixAccountCallback_onInstanceMessageDeliveredResultSwigExplicitVellaLixAccountCallback(long jcptr, VellaLixAccountCallback self, long jarg1, VellaLixAccountInformation jarg1_, int jarg2, String jarg3, String jarg4, String jarg5, String jarg6, String jarg7, boolean jarg8, String jarg9, int jarg10);
  public final static native void VellaLixAccountCallback_onInstanceMessageDeliveredResult(long jcptr, VellaLixAccountCallback self, long jarg1, VellaLixAccountInformation jarg1_, int jarg2, String jarg3, String jarg4, String jarg5, String jarg6, String jarg7, boolean jarg8, String jarg9, int jarg10);
  /**
   * Received-message events come in two overloads, __SWIG_0 and __SWIG_1. The second has one more
   * String before the trailing int. The suffix keeps the two JNI symbols apart, because Java
   * overloads map to distinct native functions.
   */
  public final static native void VellaLixAccountCallback_onInstanceMessageReceivedSwigExplicitVellaLixAccountCallback__SWIG_0(long jcptr, VellaLixAccountCallback self, long jarg1, VellaLixAccountInformation jarg1_, int jarg2, String jarg3, String jarg4, String jarg5, String jarg6, String jarg7, int jarg8);
  public final static native void VellaLixAccountCallback_onInstanceMessageReceivedSwigExplicitVellaLixAccountCallback__SWIG_1(long jcptr, VellaLixAccountCallback self, long jarg1, VellaLixAccountInformation jarg1_, int jarg2, String jarg3, String jarg4, String jarg5, String jarg6, String jarg7, String jarg8, int jarg9);
  public final static native void VellaLixAccountCallback_onInstanceMessageReceived__SWIG_0(long jcptr, VellaLixAccountCallback self, long jarg1, VellaLixAccountInformation jarg1_, int jarg2, String jarg3, String jarg4, String jarg5, String jarg6, String jarg7, int jarg8);
  public final static native void VellaLixAccountCallback_onInstanceMessageReceived__SWIG_1(long jcptr, VellaLixAccountCallback self, long jarg1, VellaLixAccountInformation jarg1_, int jarg2, String jarg3, String jarg4, String jarg5, String jarg6, String jarg7, String jarg8, int jarg9);
  /**
   * Account information combines the account configuration pointer, an int state and an int
   * unregister reason. It also offers sendInstanceMessage, so sending goes through the account
   * object rather than the engine.
   */
  public final static native long new_VellaLixAccountInformation();
  public final static native void delete_VellaLixAccountInformation(long jarg1);
  public final static native void VellaLixAccountInformation_director_connect(VellaLixAccountInformation obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void VellaLixAccountInformation_change_ownership(VellaLixAccountInformation obj, long cptr, boolean take_or_release);
  public final static native long VellaLixAccountInformation_clone(long jcptr, VellaLixAccountInformation self);
  public final static native void VellaLixAccountInformation_accountConfiguration_set(long jcptr, VellaLixAccountInformation self, long jarg1, VellaLixAccountConfiguration jarg1_);
  public final static native long VellaLixAccountInformation_accountConfiguration_get(long jcptr, VellaLixAccountInformation self);
  public final static native void VellaLixAccountInformation_accountState_set(long jcptr, VellaLixAccountInformation self, int jarg1);
  public final static native int VellaLixAccountInformation_accountState_get(long jcptr, VellaLixAccountInformation self);
  public final static native void VellaLixAccountInformation_accountUnregisterReason_set(long jcptr, VellaLixAccountInformation self, int jarg1);
  public final static native int VellaLixAccountInformation_accountUnregisterReason_get(long jcptr, VellaLixAccountInformation self);
  /**
   * Three Strings and an int go in, and an int status comes back instead of a boolean, so callers
   * must check it against the native meaning of the code.
   */
  public final static native int VellaLixAccountInformation_sendInstanceMessage(long jcptr, VellaLixAccountInformation self, String jarg1, String jarg2, String jarg3, int jarg4);
  /**
   * The credential record uses the type name exactly as spelled, with a lowercase l. Its six
   * fields are five Strings and one int dataType. It has no clone or director entries.
   */
  public final static native long new_VellalixCredentialInformation();
  public final static native void delete_VellalixCredentialInformation(long jarg1);
  public final static native void VellalixCredentialInformation_userName_set(long jcptr, VellalixCredentialInformation self, String jarg1);
  public final static native String VellalixCredentialInformation_userName_get(long jcptr, VellalixCredentialInformation self);
  public final static native void VellalixCredentialInformation_realm_set(long jcptr, VellalixCredentialInformation self, String jarg1);
  public final static native String VellalixCredentialInformation_realm_get(long jcptr, VellalixCredentialInformation self);
  /**
   * The password is stored as a Java String, and each set or get copies it across JNI. Native code
   * owns the stored copy.
   */
  public final static native void VellalixCredentialInformation_password_set(long jcptr, VellalixCredentialInformation self, String jarg1);
  public final static native String VellalixCredentialInformation_password_get(long jcptr, VellalixCredentialInformation self);
  public final static native void VellalixCredentialInformation_dataType_set(long jcptr, VellalixCredentialInformation self, int jarg1);
  public final static native int VellalixCredentialInformation_dataType_get(long jcptr, VellalixCredentialInformation self);
  public final static native void VellalixCredentialInformation_scheme_set(long jcptr, VellalixCredentialInformation self, String jarg1);
  public final static native String VellalixCredentialInformation_scheme_get(long jcptr, VellalixCredentialInformation self);
  public final static native void VellalixCredentialInformation_credentialDigest_set(long jcptr, VellalixCredentialInformation self, String jarg1);
  public final static native String VellalixCredentialInformation_credentialDigest_get(long jcptr, VellalixCredentialInformation self);
  /**
   * The account configuration holds the numeric and string ids, a report timeout, the domain, the
   * password and name, the credential pointer with a count, a response body and the account
   * callback.
   */
  public final static native long new_VellaLixAccountConfiguration();
  public final static native long VellaLixAccountConfiguration_clone(long jcptr, VellaLixAccountConfiguration self);
  public final static native void delete_VellaLixAccountConfiguration(long jarg1);
  public final static native void VellaLixAccountConfiguration_director_connect(VellaLixAccountConfiguration obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void VellaLixAccountConfiguration_change_ownership(VellaLixAccountConfiguration obj, long cptr, boolean take_or_release);
  /**
   * Two ids coexist: an int internal id and a String account id. VellaLixCallConfiguration carries
   * the same pair, which relates a call to its local account.
   */
  public final static native void VellaLixAccountConfiguration_localAccountInternalId_set(long jcptr, VellaLixAccountConfiguration self, int jarg1);
  public final static native int VellaLixAccountConfiguration_localAccountInternalId_get(long jcptr, VellaLixAccountConfiguration self);
  public final static native void VellaLixAccountConfiguration_localAccountId_set(long jcptr, VellaLixAccountConfiguration self, String jarg1);
  public final static native String VellaLixAccountConfiguration_localAccountId_get(long jcptr, VellaLixAccountConfiguration self);
  /**
   * The timeout is an int in milliseconds, so the largest storable value is 2,147,483,647 ms,
   * about 24.8 days. Negative values are not rejected on the Java side.
   */
  public final static native void VellaLixAccountConfiguration_registerReportTimeoutMs_set(long jcptr, VellaLixAccountConfiguration self, int jarg1);
  public final static native int VellaLixAccountConfiguration_registerReportTimeoutMs_get(long jcptr, VellaLixAccountConfiguration self);
  public final static native void VellaLixAccountConfiguration_applicationDomain_set(long jcptr, VellaLixAccountConfiguration self, String jarg1);
  public final static native String VellaLixAccountConfiguration_applicationDomain_get(long jcptr, VellaLixAccountConfiguration self);
  public final static native void VellaLixAccountConfiguration_localAccountPassword_set(long jcptr, VellaLixAccountConfiguration self, String jarg1);
  public final static native String VellaLixAccountConfiguration_localAccountPassword_get(long jcptr, VellaLixAccountConfiguration self);
  public final static native void VellaLixAccountConfiguration_localAccountName_set(long jcptr, VellaLixAccountConfiguration self, String jarg1);
  public final static native String VellaLixAccountConfiguration_localAccountName_get(long jcptr, VellaLixAccountConfiguration self);
  /**
   * The credential record is set by address, and the count is stored in a separate long field.
   * Nothing on the Java side keeps the two consistent, so callers must update both.
   */
  public final static native void VellaLixAccountConfiguration_localAccountCredentialInformation_set(long jcptr, VellaLixAccountConfiguration self, long jarg1, VellalixCredentialInformation jarg1_);
  public final static native long VellaLixAccountConfiguration_localAccountCredentialInformation_get(long jcptr, VellaLixAccountConfiguration self);
  public final static native void VellaLixAccountConfiguration_localAccountCredentialsCount_set(long jcptr, VellaLixAccountConfiguration self, long jarg1);
  public final static native long VellaLixAccountConfiguration_localAccountCredentialsCount_get(long jcptr, VellaLixAccountConfiguration self);
  public final static native void VellaLixAccountConfiguration_localAccountCredentialResponseBody_set(long jcptr, VellaLixAccountConfiguration self, String jarg1);
  public final static native String VellaLixAccountConfiguration_localAccountCredentialResponseBody_get(long jcptr, VellaLixAccountConfiguration self);
  /**
   * The field name starts with m, unlike the other fields. It stores only the callback's address,
   * so the Java callback object must stay referenced while native code may call it.
   */
  public final static native void VellaLixAccountConfiguration_mAccountCallback_set(long jcptr, VellaLixAccountConfiguration self, long jarg1, VellaLixAccountCallback jarg1_);
  public final static native long VellaLixAccountConfiguration_mAccountCallback_get(long jcptr, VellaLixAccountConfiguration self);
  /**
   * The frame format holds an int pixel format, a float frame rate, a char rotation, and int
   * height, width and size.
   */
  public final static native long new_VellaLixVideoFrameFormat();
  public final static native void delete_VellaLixVideoFrameFormat(long jarg1);
  public final static native void VellaLixVideoFrameFormat_format_set(long jcptr, VellaLixVideoFrameFormat self, int jarg1);
  public final static native int VellaLixVideoFrameFormat_format_get(long jcptr, VellaLixVideoFrameFormat self);
  public final static native void VellaLixVideoFrameFormat_frameRate_set(long jcptr, VellaLixVideoFrameFormat self, float jarg1);
  public final static native float VellaLixVideoFrameFormat_frameRate_get(long jcptr, VellaLixVideoFrameFormat self);
  /**
   * Rotation crosses as a Java char, an unsigned 16-bit value from 0 to 65535. Passing a number
   * needs a cast, for example (char) 90.
   */
  public final static native void VellaLixVideoFrameFormat_rotation_set(long jcptr, VellaLixVideoFrameFormat self, char jarg1);
  public final static native char VellaLixVideoFrameFormat_rotation_get(long jcptr, VellaLixVideoFrameFormat self);
  public final static native void VellaLixVideoFrameFormat_height_set(long jcptr, VellaLixVideoFrameFormat self, int jarg1);
  public final static native int VellaLixVideoFrameFormat_height_get(long jcptr, VellaLixVideoFrameFormat self);
  public final static native void VellaLixVideoFrameFormat_width_set(long jcptr, VellaLixVideoFrameFormat self, int jarg1);
  public final static native int VellaLixVideoFrameFormat_width_get(long jcptr, VellaLixVideoFrameFormat self);
  public final static native void VellaLixVideoFrameFormat_size_set(long jcptr, VellaLixVideoFrameFormat self, int jarg1);
  public final static native int VellaLixVideoFrameFormat_size_get(long jcptr, VellaLixVideoFrameFormat self);
  /**
   * The video channel configuration nests two frame formats, one for transmit and one for receive,
   * each stored by address.
   */
  public final static native long new_VellaLixVideoChannelConfiguration();
  public final static native void delete_VellaLixVideoChannelConfiguration(long jarg1);
  public final static native void VellaLixVideoChannelConfiguration_transmitingVideoFormat_set(long jcptr, VellaLixVideoChannelConfiguration self, long jarg1, VellaLixVideoFrameFormat jarg1_);
  public final static native long VellaLixVideoChannelConfiguration_transmitingVideoFormat_get(long jcptr, VellaLixVideoChannelConfiguration self);
  public final static native void VellaLixVideoChannelConfiguration_receivingVideoFormat_set(long jcptr, VellaLixVideoChannelConfiguration self, long jarg1, VellaLixVideoFrameFormat jarg1_);
  public final static native long VellaLixVideoChannelConfiguration_receivingVideoFormat_get(long jcptr, VellaLixVideoChannelConfiguration self);
  /**
   * The audio channel configuration has just two int fields: bit length and sample rate. Both are
   * plain ints with no range check on the Java side.
   */
  public final static native long new_VellaLixAudioChannelConfiguration();
  public final static native void delete_VellaLixAudioChannelConfiguration(long jarg1);
  public final static native void VellaLixAudioChannelConfiguration_bitLength_set(long jcptr, VellaLixAudioChannelConfiguration self, int jarg1);
  public final static native int VellaLixAudioChannelConfiguration_bitLength_get(long jcptr, VellaLixAudioChannelConfiguration self);
  public final static native void VellaLixAudioChannelConfiguration_sampleRate_set(long jcptr, VellaLixAudioChannelConfiguration self, int jarg1);
  public final static native int VellaLixAudioChannelConfiguration_sampleRate_get(long jcptr, VellaLixAudioChannelConfiguration self);
  /**
   * The main video callback has five events, each with a plain and a SwigExplicit form. Frame
   * delivery comes in two overloads, which the up-calls below dispatch separately.
   */
  public final static native long new_VellaLixMediaMainVideoCallback();
  public final static native void delete_VellaLixMediaMainVideoCallback(long jarg1);
  public final static native void VellaLixMediaMainVideoCallback_director_connect(VellaLixMediaMainVideoCallback obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void VellaLixMediaMainVideoCallback_change_ownership(VellaLixMediaMainVideoCallback obj, long cptr, boolean take_or_release);
  /**
   * Overload 0 carries frame bytes as a byte[]. Overload 1 carries a long and an int in place of
   * the array. Both start with the call pointer, three ints and a char.
   */
  public final static native void VellaLixMediaMainVideoCallback_onMainVideoChannelDataReceivedSwigExplicitVellaLixMediaMainVideoCallback__SWIG_0(long jcptr, VellaLixMediaMainVideoCallback self, long jarg1, VellaLixCallInformation jarg1_, int jarg2, int jarg3, int jarg4, char jarg5, byte[] jarg6);
  public final static native void VellaLixMediaMainVideoCallback_onMainVideoChannelDataReceivedSwigExplicitVellaLixMediaMainVideoCallback__SWIG_1(long jcptr, VellaLixMediaMainVideoCallback self, long jarg1, VellaLixCallInformation jarg1_, int jarg2, int jarg3, int jarg4, char jarg5, long jarg6, int jarg7);
  public final static native void VellaLixMediaMainVideoCallback_onMainVideoReceivingChannelStateChangedSwigExplicitVellaLixMediaMainVideoCallback(long jcptr, VellaLixMediaMainVideoCallback self, long jarg1, VellaLixCallInformation jarg1_);
  public final static native void VellaLixMediaMainVideoCallback_onMainVideoTransmitingChannelStateChangedSwigExplicitVellaLixMediaMainVideoCallback(long jcptr, VellaLixMediaMainVideoCallback self, long jarg1, VellaLixCallInformation jarg1_);
  /**
   * The filter events take a long after the call pointer, and the synchronize result adds a
   * boolean before it. The remote-request event carries two booleans.
   */
  public final static native void VellaLixMediaMainVideoCallback_onMainVideoChannelVideoFilterIndicationReceivedFromRemoteSwigExplicitVellaLixMediaMainVideoCallback(long jcptr, VellaLixMediaMainVideoCallback self, long jarg1, VellaLixCallInformation jarg1_, long jarg2);
  public final static native void VellaLixMediaMainVideoCallback_onMainVideoChannelSynchronizeVideoFilterResultSwigExplicitVellaLixMediaMainVideoCallback(long jcptr, VellaLixMediaMainVideoCallback self, long jarg1, VellaLixCallInformation jarg1_, boolean jarg2, long jarg3);
  public final static native void VellaLixMediaMainVideoCallback_onMainVideoChannelRemoteRequestReceivedSwigExplicitVellaLixMediaMainVideoCallback(long jcptr, VellaLixMediaMainVideoCallback self, long jarg1, VellaLixCallInformation jarg1_, boolean jarg2, boolean jarg3);
  public final static native void VellaLixMediaMainVideoCallback_onMainVideoChannelDataReceived__SWIG_0(long jcptr, VellaLixMediaMainVideoCallback self, long jarg1, VellaLixCallInformation jarg1_, int jarg2, int jarg3, int jarg4, char jarg5, byte[] jarg6);
  public final static native void VellaLixMediaMainVideoCallback_onMainVideoChannelDataReceived__SWIG_1(long jcptr, VellaLixMediaMainVideoCallback self, long jarg1, VellaLixCallInformation jarg1_, int jarg2, int jarg3, int jarg4, char jarg5, long jarg6, int jarg7);
  public final static native void VellaLixMediaMainVideoCallback_onMainVideoReceivingChannelStateChanged(long jcptr, VellaLixMediaMainVideoCallback self, long jarg1, VellaLixCallInformation jarg1_);
  public final static native void VellaLixMediaMainVideoCallback_onMainVideoTransmitingChannelStateChanged(long jcptr, VellaLixMediaMainVideoCallback self, long jarg1, VellaLixCallInformation jarg1_);
  public final static native void VellaLixMediaMainVideoCallback_onMainVideoChannelVideoFilterIndicationReceivedFromRemote(long jcptr, VellaLixMediaMainVideoCallback self, long jarg1, VellaLixCallInformation jarg1_, long jarg2);
  public final static native void VellaLixMediaMainVideoCallback_onMainVideoChannelSynchronizeVideoFilterResult(long jcptr, VellaLixMediaMainVideoCallback self, long jarg1, VellaLixCallInformation jarg1_, boolean jarg2, long jarg3);
  public final static native void VellaLixMediaMainVideoCallback_onMainVideoChannelRemoteRequestReceived(long jcptr, VellaLixMediaMainVideoCallback self, long jarg1, VellaLixCallInformation jarg1_, boolean jarg2, boolean jarg3);
  /**
   * The audio callback reports only receive and transmit state changes, and each passes just the
   * call information. The method names keep the spelling Receving and Transmiting, and the JNI
   * symbols must match it.
   */
  public final static native long new_VellaLixMediaAudioCallback();
  public final static native void delete_VellaLixMediaAudioCallback(long jarg1);
  public final static native void VellaLixMediaAudioCallback_director_connect(VellaLixMediaAudioCallback obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void VellaLixMediaAudioCallback_change_ownership(VellaLixMediaAudioCallback obj, long cptr, boolean take_or_release);
  public final static native void VellaLixMediaAudioCallback_onAudioRecevingChannelStateChangeSwigExplicitVellaLixMediaAudioCallback(long jcptr, VellaLixMediaAudioCallback self, long jarg1, VellaLixCallInformation jarg1_);
  public final static native void VellaLixMediaAudioCallback_onAudioTransmitingChannelStateChangeSwigExplicitVellaLixMediaAudioCallback(long jcptr, VellaLixMediaAudioCallback self, long jarg1, VellaLixCallInformation jarg1_);
  public final static native void VellaLixMediaAudioCallback_onAudioRecevingChannelStateChange(long jcptr, VellaLixMediaAudioCallback self, long jarg1, VellaLixCallInformation jarg1_);
  public final static native void VellaLixMediaAudioCallback_onAudioTransmitingChannelStateChange(long jcptr, VellaLixMediaAudioCallback self, long jarg1, VellaLixCallInformation jarg1_);
  /**
   * This parameter object has a single long field, used as the third argument of setAudioControl
   * above.
   */
  public final static native long new_VellaLixEngineAudioControlParameter();
  public final static native void delete_VellaLixEngineAudioControlParameter(long jarg1);
  public final static native void VellaLixEngineAudioControlParameter_reservedParameter_set(long jcptr, VellaLixEngineAudioControlParameter self, long jarg1);
  public final static native long VellaLixEngineAudioControlParameter_reservedParameter_get(long jcptr, VellaLixEngineAudioControlParameter self);
  /**
   * The data callback has a state-change event and a data event that delivers a byte[].
   */
  public final static native long new_VellaLixMediaDataCallback();
  public final static native void delete_VellaLixMediaDataCallback(long jarg1);
  public final static native void VellaLixMediaDataCallback_director_connect(VellaLixMediaDataCallback obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void VellaLixMediaDataCallback_change_ownership(VellaLixMediaDataCallback obj, long cptr, boolean take_or_release);
  public final static native void VellaLixMediaDataCallback_onDataChannelStateChangedSwigExplicitVellaLixMediaDataCallback(long jcptr, VellaLixMediaDataCallback self, long jarg1, VellaLixCallInformation jarg1_);
  public final static native void VellaLixMediaDataCallback_onSecondDataChannelDataReceivedSwigExplicitVellaLixMediaDataCallback(long jcptr, VellaLixMediaDataCallback self, long jarg1, VellaLixCallInformation jarg1_, byte[] jarg2);
  public final static native void VellaLixMediaDataCallback_onDataChannelStateChanged(long jcptr, VellaLixMediaDataCallback self, long jarg1, VellaLixCallInformation jarg1_);
  public final static native void VellaLixMediaDataCallback_onSecondDataChannelDataReceived(long jcptr, VellaLixMediaDataCallback self, long jarg1, VellaLixCallInformation jarg1_, byte[] jarg2);
  /**
   * Second-video frame delivery carries its payload as a String rather than bytes, after the pixel
   * format int, two ints and a char, and is followed by an int.
   */
  public final static native long new_VellaLixMediaSecondVideoCallback();
  public final static native void delete_VellaLixMediaSecondVideoCallback(long jarg1);
  public final static native void VellaLixMediaSecondVideoCallback_director_connect(VellaLixMediaSecondVideoCallback obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void VellaLixMediaSecondVideoCallback_change_ownership(VellaLixMediaSecondVideoCallback obj, long cptr, boolean take_or_release);
  public final static native void VellaLixMediaSecondVideoCallback_onSecondVideoChannelDataReceivedSwigExplicitVellaLixMediaSecondVideoCallback(long jcptr, VellaLixMediaSecondVideoCallback self, long jarg1, VellaLixCallInformation jarg1_, int jarg2, int jarg3, int jarg4, char jarg5, String jarg6, int jarg7);
  public final static native void VellaLixMediaSecondVideoCallback_onSecondVideoChannelStateChangedSwigExplicitVellaLixMediaSecondVideoCallback(long jcptr, VellaLixMediaSecondVideoCallback self, long jarg1, VellaLixCallInformation jarg1_);
  public final static native void VellaLixMediaSecondVideoCallback_onSecondVideoChannelDataReceived(long jcptr, VellaLixMediaSecondVideoCallback self, long jarg1, VellaLixCallInformation jarg1_, int jarg2, int jarg3, int jarg4, char jarg5, String jarg6, int jarg7);
  public final static native void VellaLixMediaSecondVideoCallback_onSecondVideoChannelStateChanged(long jcptr, VellaLixMediaSecondVideoCallback self, long jarg1, VellaLixCallInformation jarg1_);
  /**
   * Call callback events differ in shape. Network-quality change passes only an int, info and
   * wake-up timeout pass Strings, and only the wonderful-saved event includes the call
   * information.
   */
  public final static native long new_VellaLixCallCallback();
  public final static native void delete_VellaLixCallCallback(long jarg1);
  public final static native void VellaLixCallCallback_director_connect(VellaLixCallCallback obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void VellaLixCallCallback_change_ownership(VellaLixCallCallback obj, long cptr, boolean take_or_release);
  public final static native void VellaLixCallCallback_onCallNetworkQualityChangedSwigExplicitVellaLixCallCallback(long jcptr, VellaLixCallCallback self, int jarg1);
  public final static native void VellaLixCallCallback_onInfoReceivedSwigExplicitVellaLixCallCallback(long jcptr, VellaLixCallCallback self, String jarg1);
  public final static native void VellaLixCallCallback_onCallWaitForRemoteWakeupTimeoutSwigExplicitVellaLixCallCallback(long jcptr, VellaLixCallCallback self, String jarg1, String jarg2, String jarg3);
  public final static native void VellaLixCallCallback_onMainVideoChannelWonderfulSavedSwigExplicitVellaLixCallCallback(long jcptr, VellaLixCallCallback self, long jarg1, VellaLixCallInformation jarg1_, String jarg2);
  public final static native void VellaLixCallCallback_onCallNetworkQualityChanged(long jcptr, VellaLixCallCallback self, int jarg1);
  public final static native void VellaLixCallCallback_onCallWaitForRemoteWakeupTimeout(long jcptr, VellaLixCallCallback self, String jarg1, String jarg2, String jarg3);
  public final static native void VellaLixCallCallback_onInfoReceived(long jcptr, VellaLixCallCallback self, String jarg1);
  public final static native void VellaLixCallCallback_onMainVideoChannelWonderfulSaved(long jcptr, VellaLixCallCallback self, long jarg1, VellaLixCallInformation jarg1_, String jarg2);
  /**
   * Call information is the central per-call object. It holds the call configuration, the session
   * id, state ints for each channel, times, end reasons and a result report pointer, and it offers
   * the in-call actions.
   */
  public final static native long new_VellaLixCallInformation();
  public final static native void delete_VellaLixCallInformation(long jarg1);
  public final static native void VellaLixCallInformation_change_ownership(VellaLixCallInformation obj, long cptr, boolean take_or_release);
  public final static native void VellaLixCallInformation_director_connect(VellaLixCallInformation obj, long cptr, boolean mem_own, boolean weak_global);
  /**
   * clone returns a new native object. copyFromOther writes another object's contents into this
   * one and reports success as a boolean, so it fits when an existing proxy must be refreshed in
   * place.
   */
  public final static native long VellaLixCallInformation_clone(long jcptr, VellaLixCallInformation self);
  public final static native boolean VellaLixCallInformation_copyFromOther(long jcptr, VellaLixCallInformation self, long jarg1, VellaLixCallInformation jarg1_);
  public final static native void VellaLixCallInformation_callConfiguration_set(long jcptr, VellaLixCallInformation self, long jarg1, VellaLixCallConfiguration jarg1_);
  public final static native long VellaLixCallInformation_callConfiguration_get(long jcptr, VellaLixCallInformation self);
  public final static native void VellaLixCallInformation_callSessionId_set(long jcptr, VellaLixCallInformation self, String jarg1);
  public final static native String VellaLixCallInformation_callSessionId_get(long jcptr, VellaLixCallInformation self);
  /**
   * The call state and the six channel states are separate ints, so a single callback may find
   * only one of them changed.
   */
  public final static native void VellaLixCallInformation_callState_set(long jcptr, VellaLixCallInformation self, int jarg1);
  public final static native int VellaLixCallInformation_callState_get(long jcptr, VellaLixCallInformation self);
  public final static native void VellaLixCallInformation_audioTransmitingChannelState_set(long jcptr, VellaLixCallInformation self, int jarg1);
  public final static native int VellaLixCallInformation_audioTransmitingChannelState_get(long jcptr, VellaLixCallInformation self);
  public final static native void VellaLixCallInformation_audioReceivingChannelState_set(long jcptr, VellaLixCallInformation self, int jarg1);
  public final static native int VellaLixCallInformation_audioReceivingChannelState_get(long jcptr, VellaLixCallInformation self);
  public final static native void VellaLixCallInformation_mainVideoTransmitingChannelState_set(long jcptr, VellaLixCallInformation self, int jarg1);
  public final static native int VellaLixCallInformation_mainVideoTransmitingChannelState_get(long jcptr, VellaLixCallInformation self);
  public final static native void VellaLixCallInformation_mainVideoReceivingChannelState_set(long jcptr, VellaLixCallInformation self, int jarg1);
  public final static native int VellaLixCallInformation_mainVideoReceivingChannelState_get(long jcptr, VellaLixCallInformation self);
  public final static native void VellaLixCallInformation_secondVideoChannelState_set(long jcptr, VellaLixCallInformation self, int jarg1);
  public final static native int VellaLixCallInformation_secondVideoChannelState_get(long jcptr, VellaLixCallInformation self);
  public final static native void VellaLixCallInformation_dataChannelState_set(long jcptr, VellaLixCallInformation self, int jarg1);
  public final static native int VellaLixCallInformation_dataChannelState_get(long jcptr, VellaLixCallInformation self);
  /**
   * The start and end times are ints. Their units are not visible on the Java side, so a duration
   * is just end minus start in whatever unit native code writes.
   */
  public final static native void VellaLixCallInformation_callEndTime_set(long jcptr, VellaLixCallInformation self, int jarg1);
  public final static native int VellaLixCallInformation_callEndTime_get(long jcptr, VellaLixCallInformation self);
  public final static native void VellaLixCallInformation_callStartTime_set(long jcptr, VellaLixCallInformation self, int jarg1);
  public final static native int VellaLixCallInformation_callStartTime_get(long jcptr, VellaLixCallInformation self);
  public final static native void VellaLixCallInformation_callEndReason_set(long jcptr, VellaLixCallInformation self, int jarg1);
  public final static native int VellaLixCallInformation_callEndReason_get(long jcptr, VellaLixCallInformation self);
  public final static native void VellaLixCallInformation_callDeclinedReason_set(long jcptr, VellaLixCallInformation self, String jarg1);
  public final static native String VellaLixCallInformation_callDeclinedReason_get(long jcptr, VellaLixCallInformation self);
  /**
   * The result report is nested by address. Its getter returns a long that must be wrapped to read
   * the many report fields below.
   */
  public final static native void VellaLixCallInformation_callResultReport_set(long jcptr, VellaLixCallInformation self, long jarg1, VellaLixCallResultReport jarg1_);
  public final static native long VellaLixCallInformation_callResultReport_get(long jcptr, VellaLixCallInformation self);
  /**
   * The in-call actions return a boolean for success, while data-sending methods return int
   * statuses. Pause and mute toggles take booleans.
   */
  public final static native boolean VellaLixCallInformation_sendInfo(long jcptr, VellaLixCallInformation self, String jarg1);
  public final static native boolean VellaLixCallInformation_requestRemotePauseTransmitingVideo(long jcptr, VellaLixCallInformation self, boolean jarg1, boolean jarg2);
  public final static native boolean VellaLixCallInformation_setReceivingVideoPaused(long jcptr, VellaLixCallInformation self, boolean jarg1);
  /**
   * The range-limitation calls take a long, two shorts, a char and a short. The matching clear
   * calls take only the long, which identifies which limitation to remove.
   */
  public final static native boolean VellaLixCallInformation_setRemoteMainVideoAdjustmentRangeLimitation(long jcptr, VellaLixCallInformation self, long jarg1, short jarg2, short jarg3, char jarg4, short jarg5);
  public final static native boolean VellaLixCallInformation_clearRemoteMainVideoAdjustmentRangeLimitation(long jcptr, VellaLixCallInformation self, long jarg1);
  public final static native boolean VellaLixCallInformation_setLocalMainVideoAdjustmentRangeLimitation(long jcptr, VellaLixCallInformation self, long jarg1, short jarg2, short jarg3, char jarg4, short jarg5);
  public final static native boolean VellaLixCallInformation_clearLocalMainVideoAdjustmentRangeLimitation(long jcptr, VellaLixCallInformation self, long jarg1);
  /**
   * Takes a String argument and returns only a boolean. The matching result arrives later through
   * onMainVideoChannelWonderfulSaved on the call callback, which also carries a String.
   */
  public final static native boolean VellaLixCallInformation_captureWonderfulMoment(long jcptr, VellaLixCallInformation self, String jarg1);
  public final static native boolean VellaLixCallInformation_setTransmitingVideoPaused(long jcptr, VellaLixCallInformation self, boolean jarg1);
  /**
   * Sends a String with three ints over the data channel and returns an int status.
   */
  public final static native int VellaLixCallInformation_sendDataOnDataChannel(long jcptr, VellaLixCallInformation self, String jarg1, int jarg2, int jarg3, int jarg4);
  public final static native boolean VellaLixCallInformation_setTransmitingAudioMute(long jcptr, VellaLixCallInformation self, boolean jarg1);
  /**
   * The second-video send and the two main-video send overloads share three ints, a char and a
   * byte[]. Overload 1 adds one more int before the array.
   */
  public final static native int VellaLixCallInformation_sendDataOnSecondVideoChannel(long jcptr, VellaLixCallInformation self, int jarg1, int jarg2, int jarg3, char jarg4, byte[] jarg5);
  public final static native int VellaLixCallInformation_sendDataOnMainVideoChannel__SWIG_0(long jcptr, VellaLixCallInformation self, int jarg1, int jarg2, int jarg3, char jarg4, byte[] jarg5);
  public final static native int VellaLixCallInformation_sendDataOnMainVideoChannel__SWIG_1(long jcptr, VellaLixCallInformation self, int jarg1, int jarg2, int jarg3, char jarg4, int jarg5, byte[] jarg6);
  /**
   * Takes two longs after the call. The outcome comes back later through
   * onMainVideoChannelSynchronizeVideoFilterResult, not through this boolean.
   */
  public final static native boolean VellaLixCallInformation_synchronizeLocalVideoFilterToRemote(long jcptr, VellaLixCallInformation self, long jarg1, long jarg2);
  /**
   * The call configuration gathers enable flags, channel configurations and the callback pointers
   * for audio, main video, second video, data, call and BI exception events. All of them must be
   * set before startCall or answerIncomingCall.
   */
  public final static native long new_VellaLixCallConfiguration();
  public final static native void delete_VellaLixCallConfiguration(long jarg1);
  public final static native void VellaLixCallConfiguration_director_connect(VellaLixCallConfiguration obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void VellaLixCallConfiguration_change_ownership(VellaLixCallConfiguration obj, long cptr, boolean take_or_release);
  public final static native long VellaLixCallConfiguration_clone(long jcptr, VellaLixCallConfiguration self);
  public final static native void VellaLixCallConfiguration_mainVideoChannelEnabled_set(long jcptr, VellaLixCallConfiguration self, boolean jarg1);
  public final static native boolean VellaLixCallConfiguration_mainVideoChannelEnabled_get(long jcptr, VellaLixCallConfiguration self);
  /**
   * Nested configurations are set by address. Each setter writes into the call configuration's
   * native memory.
   */
  public final static native void VellaLixCallConfiguration_audioChannelConfiguration_set(long jcptr, VellaLixCallConfiguration self, long jarg1, VellaLixAudioChannelConfiguration jarg1_);
  public final static native long VellaLixCallConfiguration_audioChannelConfiguration_get(long jcptr, VellaLixCallConfiguration self);
  public final static native void VellaLixCallConfiguration_mainVideoChannelConfiguration_set(long jcptr, VellaLixCallConfiguration self, long jarg1, VellaLixVideoChannelConfiguration jarg1_);
  public final static native long VellaLixCallConfiguration_mainVideoChannelConfiguration_get(long jcptr, VellaLixCallConfiguration self);
  /**
   * Every callback field stores only an address. The Java callback objects must stay referenced
   * and director-connected for as long as the call may raise events, or the events cannot reach
   * Java code.
   */
  public final static native void VellaLixCallConfiguration_mediaAudioCallback_set(long jcptr, VellaLixCallConfiguration self, long jarg1, VellaLixMediaAudioCallback jarg1_);
  public final static native long VellaLixCallConfiguration_mediaAudioCallback_get(long jcptr, VellaLixCallConfiguration self);
  public final static native void VellaLixCallConfiguration_mainVideoCallback_set(long jcptr, VellaLixCallConfiguration self, long jarg1, VellaLixMediaMainVideoCallback jarg1_);
  public final static native long VellaLixCallConfiguration_mainVideoCallback_get(long jcptr, VellaLixCallConfiguration self);
  public final static native void VellaLixCallConfiguration_callCallback_set(long jcptr, VellaLixCallConfiguration self, long jarg1, VellaLixCallCallback jarg1_);
  public final static native long VellaLixCallConfiguration_callCallback_get(long jcptr, VellaLixCallConfiguration self);
  public final static native void VellaLixCallConfiguration_biExceptionCallback_set(long jcptr, VellaLixCallConfiguration self, long jarg1, VellaLixBiExceptionCallback jarg1_);
  public final static native long VellaLixCallConfiguration_biExceptionCallback_get(long jcptr, VellaLixCallConfiguration self);
  public final static native void VellaLixCallConfiguration_isRandomCall_set(long jcptr, VellaLixCallConfiguration self, boolean jarg1);
  public final static native boolean VellaLixCallConfiguration_isRandomCall_get(long jcptr, VellaLixCallConfiguration self);
  /**
   * The direction is an int with no enum wrapper on the Java side.
   */
  public final static native void VellaLixCallConfiguration_callDirection_set(long jcptr, VellaLixCallConfiguration self, int jarg1);
  public final static native int VellaLixCallConfiguration_callDirection_get(long jcptr, VellaLixCallConfiguration self);
  public final static native void VellaLixCallConfiguration_localAccountId_set(long jcptr, VellaLixCallConfiguration self, String jarg1);
  public final static native String VellaLixCallConfiguration_localAccountId_get(long jcptr, VellaLixCallConfiguration self);
  public final static native void VellaLixCallConfiguration_localAccountInternalId_set(long jcptr, VellaLixCallConfiguration self, int jarg1);
  public final static native int VellaLixCallConfiguration_localAccountInternalId_get(long jcptr, VellaLixCallConfiguration self);
  public final static native void VellaLixCallConfiguration_remoteAccountId_set(long jcptr, VellaLixCallConfiguration self, String jarg1);
  public final static native String VellaLixCallConfiguration_remoteAccountId_get(long jcptr, VellaLixCallConfiguration self);
  /**
   * call_id is an int, while callLocalToken is a long. The data channel configuration below
   * repeats both fields.
   */
  public final static native void VellaLixCallConfiguration_call_id_set(long jcptr, VellaLixCallConfiguration self, int jarg1);
  public final static native int VellaLixCallConfiguration_call_id_get(long jcptr, VellaLixCallConfiguration self);
  public final static native void VellaLixCallConfiguration_callLocalToken_set(long jcptr, VellaLixCallConfiguration self, long jarg1);
  public final static native long VellaLixCallConfiguration_callLocalToken_get(long jcptr, VellaLixCallConfiguration self);
  public final static native void VellaLixCallConfiguration_audioChannelEnabled_set(long jcptr, VellaLixCallConfiguration self, boolean jarg1);
  public final static native boolean VellaLixCallConfiguration_audioChannelEnabled_get(long jcptr, VellaLixCallConfiguration self);
  public final static native void VellaLixCallConfiguration_secondVideoChannelConfiguration_set(long jcptr, VellaLixCallConfiguration self, long jarg1, VellaLixVideoChannelConfiguration jarg1_);
  public final static native long VellaLixCallConfiguration_secondVideoChannelConfiguration_get(long jcptr, VellaLixCallConfiguration self);
  public final static native void VellaLixCallConfiguration_secondVideoCallback_set(long jcptr, VellaLixCallConfiguration self, long jarg1, VellaLixMediaSecondVideoCallback jarg1_);
  public final static native long VellaLixCallConfiguration_secondVideoCallback_get(long jcptr, VellaLixCallConfiguration self);
  public final static native void VellaLixCallConfiguration_secondVideoChannelEnabled_set(long jcptr, VellaLixCallConfiguration self, boolean jarg1);
  public final static native boolean VellaLixCallConfiguration_secondVideoChannelEnabled_get(long jcptr, VellaLixCallConfiguration self);
  public final static native void VellaLixCallConfiguration_dataChannelConfiguration_set(long jcptr, VellaLixCallConfiguration self, long jarg1, VellaLixDataChannelConfiguration jarg1_);
  public final static native long VellaLixCallConfiguration_dataChannelConfiguration_get(long jcptr, VellaLixCallConfiguration self);
  public final static native void VellaLixCallConfiguration_dataCallback_set(long jcptr, VellaLixCallConfiguration self, long jarg1, VellaLixMediaDataCallback jarg1_);
  public final static native long VellaLixCallConfiguration_dataCallback_get(long jcptr, VellaLixCallConfiguration self);
  /**
   * uacRequestAutoControlUasState is an int. dataVideoChannelEnabled is a separate boolean flag
   * from the other channel enables.
   */
  public final static native void VellaLixCallConfiguration_uacRequestAutoControlUasState_set(long jcptr, VellaLixCallConfiguration self, int jarg1);
  public final static native int VellaLixCallConfiguration_uacRequestAutoControlUasState_get(long jcptr, VellaLixCallConfiguration self);
  public final static native void VellaLixCallConfiguration_dataVideoChannelEnabled_set(long jcptr, VellaLixCallConfiguration self, boolean jarg1);
  public final static native boolean VellaLixCallConfiguration_dataVideoChannelEnabled_get(long jcptr, VellaLixCallConfiguration self);
  /**
   * Unlike the other callback types, this one has no director_connect or change_ownership entry
   * and no up-call below. onThrowBiException is reachable only as a call from Java into native
   * code.
   */
  public final static native long new_VellaLixBiExceptionCallback();
  public final static native void delete_VellaLixBiExceptionCallback(long jarg1);
  public final static native void VellaLixBiExceptionCallback_onThrowBiException(long jcptr, VellaLixBiExceptionCallback self, long jarg1, VellaLixCallInformation jarg1_, int jarg2, int jarg3);
  /**
   * The data channel configuration carries the call id, the local token and a String service name.
   */
  public final static native long new_VellaLixDataChannelConfiguration();
  public final static native void delete_VellaLixDataChannelConfiguration(long jarg1);
  public final static native void VellaLixDataChannelConfiguration_call_id_set(long jcptr, VellaLixDataChannelConfiguration self, int jarg1);
  public final static native int VellaLixDataChannelConfiguration_call_id_get(long jcptr, VellaLixDataChannelConfiguration self);
  public final static native void VellaLixDataChannelConfiguration_callLocalToken_set(long jcptr, VellaLixDataChannelConfiguration self, long jarg1);
  public final static native long VellaLixDataChannelConfiguration_callLocalToken_get(long jcptr, VellaLixDataChannelConfiguration self);
  public final static native void VellaLixDataChannelConfiguration_serviceName_set(long jcptr, VellaLixDataChannelConfiguration self, String jarg1);
  public final static native String VellaLixDataChannelConfiguration_serviceName_get(long jcptr, VellaLixDataChannelConfiguration self);
  /**
   * The result report stores per-call statistics: relay path and IP, delays, setup flags, loss
   * rates, sample-info pointers and many int timings.
   */
  public final static native long new_VellaLixCallResultReport();
  public final static native void delete_VellaLixCallResultReport(long jarg1);
  public final static native void VellaLixCallResultReport_biRelayPath_set(long jcptr, VellaLixCallResultReport self, String jarg1);
  public final static native String VellaLixCallResultReport_biRelayPath_get(long jcptr, VellaLixCallResultReport self);
  /**
   * The public IP is stored as a long. Its byte order and layout are decided natively.
   */
  public final static native void VellaLixCallResultReport_biLocalPublicIP_set(long jcptr, VellaLixCallResultReport self, long jarg1);
  public final static native long VellaLixCallResultReport_biLocalPublicIP_get(long jcptr, VellaLixCallResultReport self);
  public final static native void VellaLixCallResultReport_biMaxAudioDelayInMs_set(long jcptr, VellaLixCallResultReport self, int jarg1);
  public final static native int VellaLixCallResultReport_biMaxAudioDelayInMs_get(long jcptr, VellaLixCallResultReport self);
  public final static native void VellaLixCallResultReport_biMaxVideoDelayInMs_set(long jcptr, VellaLixCallResultReport self, int jarg1);
  public final static native int VellaLixCallResultReport_biMaxVideoDelayInMs_get(long jcptr, VellaLixCallResultReport self);
  public final static native void VellaLixCallResultReport_biVideoResolutionComposition_set(long jcptr, VellaLixCallResultReport self, String jarg1);
  public final static native String VellaLixCallResultReport_biVideoResolutionComposition_get(long jcptr, VellaLixCallResultReport self);
  public final static native void VellaLixCallResultReport_biVidSetup_set(long jcptr, VellaLixCallResultReport self, boolean jarg1);
  public final static native boolean VellaLixCallResultReport_biVidSetup_get(long jcptr, VellaLixCallResultReport self);
  public final static native void VellaLixCallResultReport_biVidChnEnabled_set(long jcptr, VellaLixCallResultReport self, boolean jarg1);
  public final static native boolean VellaLixCallResultReport_biVidChnEnabled_get(long jcptr, VellaLixCallResultReport self);
  public final static native void VellaLixCallResultReport_biAudSetup_set(long jcptr, VellaLixCallResultReport self, boolean jarg1);
  public final static native boolean VellaLixCallResultReport_biAudSetup_get(long jcptr, VellaLixCallResultReport self);
  public final static native void VellaLixCallResultReport_biAudChnEnabled_set(long jcptr, VellaLixCallResultReport self, boolean jarg1);
  public final static native boolean VellaLixCallResultReport_biAudChnEnabled_get(long jcptr, VellaLixCallResultReport self);
  /**
   * Loss rates are floats. The audio and video sample info are nested records given by address.
   */
  public final static native void VellaLixCallResultReport_biAudioPLR_set(long jcptr, VellaLixCallResultReport self, float jarg1);
  public final static native float VellaLixCallResultReport_biAudioPLR_get(long jcptr, VellaLixCallResultReport self);
  public final static native void VellaLixCallResultReport_biAudioSampleInfo_set(long jcptr, VellaLixCallResultReport self, long jarg1, VellaLixAudioBiInfo jarg1_);
  public final static native long VellaLixCallResultReport_biAudioSampleInfo_get(long jcptr, VellaLixCallResultReport self);
  public final static native void VellaLixCallResultReport_biVideoSampleInfo_set(long jcptr, VellaLixCallResultReport self, long jarg1, VellaLixVideoBiInfo jarg1_);
  public final static native long VellaLixCallResultReport_biVideoSampleInfo_get(long jcptr, VellaLixCallResultReport self);
  /**
   * Each event time is split into two ints, a second part and a millisecond part, set and read
   * separately. Nothing here combines them. If they are combined, the arithmetic must use long:
   * 1,700,000,000 seconds times 1000 is far past the int limit of 2,147,483,647.
   */
  public final static native void VellaLixCallResultReport_biCallerStartCallingTimeOfSecond_set(long jcptr, VellaLixCallResultReport self, int jarg1);
  public final static native int VellaLixCallResultReport_biCallerStartCallingTimeOfSecond_get(long jcptr, VellaLixCallResultReport self);
  public final static native void VellaLixCallResultReport_biCallerStartCallingTimeOfMs_set(long jcptr, VellaLixCallResultReport self, int jarg1);
  public final static native int VellaLixCallResultReport_biCallerStartCallingTimeOfMs_get(long jcptr, VellaLixCallResultReport self);
  public final static native void VellaLixCallResultReport_biCalleeStartRingTimeOfSecond_set(long jcptr, VellaLixCallResultReport self, int jarg1);
  public final static native int VellaLixCallResultReport_biCalleeStartRingTimeOfSecond_get(long jcptr, VellaLixCallResultReport self);
  public final static native void VellaLixCallResultReport_biCalleeStartRingTimeOfMs_set(long jcptr, VellaLixCallResultReport self, int jarg1);
  public final static native int VellaLixCallResultReport_biCalleeStartRingTimeOfMs_get(long jcptr, VellaLixCallResultReport self);
  public final static native void VellaLixCallResultReport_biCalleeAnswerTimeOfSecond_set(long jcptr, VellaLixCallResultReport self, int jarg1);
  public final static native int VellaLixCallResultReport_biCalleeAnswerTimeOfSecond_get(long jcptr, VellaLixCallResultReport self);
  public final static native void VellaLixCallResultReport_biCalleeAnswerTimeOfMs_set(long jcptr, VellaLixCallResultReport self, int jarg1);
  public final static native int VellaLixCallResultReport_biCalleeAnswerTimeOfMs_get(long jcptr, VellaLixCallResultReport self);
  public final static native void VellaLixCallResultReport_biMediaSetupTimeOfSecond_set(long jcptr, VellaLixCallResultReport self, int jarg1);
  public final static native int VellaLixCallResultReport_biMediaSetupTimeOfSecond_get(long jcptr, VellaLixCallResultReport self);
  public final static native void VellaLixCallResultReport_biMediaSetupTimeOfMs_set(long jcptr, VellaLixCallResultReport self, int jarg1);
  public final static native int VellaLixCallResultReport_biMediaSetupTimeOfMs_get(long jcptr, VellaLixCallResultReport self);
  public final static native void VellaLixCallResultReport_biSessionActiveTimeOfSecond_set(long jcptr, VellaLixCallResultReport self, int jarg1);
  public final static native int VellaLixCallResultReport_biSessionActiveTimeOfSecond_get(long jcptr, VellaLixCallResultReport self);
  public final static native void VellaLixCallResultReport_biSessionActiveTimeOfMs_set(long jcptr, VellaLixCallResultReport self, int jarg1);
  public final static native int VellaLixCallResultReport_biSessionActiveTimeOfMs_get(long jcptr, VellaLixCallResultReport self);
  public final static native void VellaLixCallResultReport_biCalleeResponseBusyTimeOfSecond_set(long jcptr, VellaLixCallResultReport self, int jarg1);
  public final static native int VellaLixCallResultReport_biCalleeResponseBusyTimeOfSecond_get(long jcptr, VellaLixCallResultReport self);
  public final static native void VellaLixCallResultReport_biCalleeResponseBusyTimeOfMs_set(long jcptr, VellaLixCallResultReport self, int jarg1);
  public final static native int VellaLixCallResultReport_biCalleeResponseBusyTimeOfMs_get(long jcptr, VellaLixCallResultReport self);
  public final static native void VellaLixCallResultReport_biSessionEndTimeOfSecond_set(long jcptr, VellaLixCallResultReport self, int jarg1);
  public final static native int VellaLixCallResultReport_biSessionEndTimeOfSecond_get(long jcptr, VellaLixCallResultReport self);
  public final static native void VellaLixCallResultReport_biSessionEndTimeOfMs_set(long jcptr, VellaLixCallResultReport self, int jarg1);
  public final static native int VellaLixCallResultReport_biSessionEndTimeOfMs_get(long jcptr, VellaLixCallResultReport self);
  /**
   * These ints record durations in milliseconds for each transport type: unknown, private
   * peer-to-peer, public peer-to-peer and relay.
   */
  public final static native void VellaLixCallResultReport_biTpTypeUnknownInMs_set(long jcptr, VellaLixCallResultReport self, int jarg1);
  public final static native int VellaLixCallResultReport_biTpTypeUnknownInMs_get(long jcptr, VellaLixCallResultReport self);
  public final static native void VellaLixCallResultReport_biTpTypeP2pPrivateInMs_set(long jcptr, VellaLixCallResultReport self, int jarg1);
  public final static native int VellaLixCallResultReport_biTpTypeP2pPrivateInMs_get(long jcptr, VellaLixCallResultReport self);
  public final static native void VellaLixCallResultReport_biTpTypeP2pPublicInMs_set(long jcptr, VellaLixCallResultReport self, int jarg1);
  public final static native int VellaLixCallResultReport_biTpTypeP2pPublicInMs_get(long jcptr, VellaLixCallResultReport self);
  public final static native void VellaLixCallResultReport_biTpTypeRelayInMs_set(long jcptr, VellaLixCallResultReport self, int jarg1);
  public final static native int VellaLixCallResultReport_biTpTypeRelayInMs_get(long jcptr, VellaLixCallResultReport self);
  /**
   * Durations per network type follow, each in milliseconds as an int. The field name Unkown keeps
   * that spelling.
   */
  public final static native void VellaLixCallResultReport_biNetTypeUnkownInMs_set(long jcptr, VellaLixCallResultReport self, int jarg1);
  public final static native int VellaLixCallResultReport_biNetTypeUnkownInMs_get(long jcptr, VellaLixCallResultReport self);
  public final static native void VellaLixCallResultReport_biNetTypeWifiInMs_set(long jcptr, VellaLixCallResultReport self, int jarg1);
  public final static native int VellaLixCallResultReport_biNetTypeWifiInMs_get(long jcptr, VellaLixCallResultReport self);
  public final static native void VellaLixCallResultReport_biNetTypeAdslInMs_set(long jcptr, VellaLixCallResultReport self, int jarg1);
  public final static native int VellaLixCallResultReport_biNetTypeAdslInMs_get(long jcptr, VellaLixCallResultReport self);
  public final static native void VellaLixCallResultReport_biNetTypeFddiInMs_set(long jcptr, VellaLixCallResultReport self, int jarg1);
  public final static native int VellaLixCallResultReport_biNetTypeFddiInMs_get(long jcptr, VellaLixCallResultReport self);
  public final static native void VellaLixCallResultReport_biNetTypeGprsInMs_set(long jcptr, VellaLixCallResultReport self, int jarg1);
  public final static native int VellaLixCallResultReport_biNetTypeGprsInMs_get(long jcptr, VellaLixCallResultReport self);
  public final static native void VellaLixCallResultReport_biNetType3gChinaMobileInMs_set(long jcptr, VellaLixCallResultReport self, int jarg1);
  public final static native int VellaLixCallResultReport_biNetType3gChinaMobileInMs_get(long jcptr, VellaLixCallResultReport self);
  public final static native void VellaLixCallResultReport_biNetType3gChinaTelecomInMs_set(long jcptr, VellaLixCallResultReport self, int jarg1);
  public final static native int VellaLixCallResultReport_biNetType3gChinaTelecomInMs_get(long jcptr, VellaLixCallResultReport self);
  public final static native void VellaLixCallResultReport_biNetType3gChinaUnicomInMs_set(long jcptr, VellaLixCallResultReport self, int jarg1);
  public final static native int VellaLixCallResultReport_biNetType3gChinaUnicomInMs_get(long jcptr, VellaLixCallResultReport self);
  public final static native void VellaLixCallResultReport_biNetType4gChinaMobileInMs_set(long jcptr, VellaLixCallResultReport self, int jarg1);
  public final static native int VellaLixCallResultReport_biNetType4gChinaMobileInMs_get(long jcptr, VellaLixCallResultReport self);
  /**
   * This field is named with an m_ prefix, unlike the bi-prefixed fields around it. The accessor
   * names follow that spelling exactly.
   */
  public final static native void VellaLixCallResultReport_m_RemoteVideoAvgBitrate_set(long jcptr, VellaLixCallResultReport self, int jarg1);
  public final static native int VellaLixCallResultReport_m_RemoteVideoAvgBitrate_get(long jcptr, VellaLixCallResultReport self);
  public final static native void VellaLixCallResultReport_biRemoteVideoFirstFrameTimeInMs_set(long jcptr, VellaLixCallResultReport self, int jarg1);
  public final static native int VellaLixCallResultReport_biRemoteVideoFirstFrameTimeInMs_get(long jcptr, VellaLixCallResultReport self);
  /**
   * Average fps is a float, while the lower-fps count is an int. Camera and orientation times are
   * int milliseconds.
   */
  public final static native void VellaLixCallResultReport_biRemoteVideoAvgFps_set(long jcptr, VellaLixCallResultReport self, float jarg1);
  public final static native float VellaLixCallResultReport_biRemoteVideoAvgFps_get(long jcptr, VellaLixCallResultReport self);
  public final static native void VellaLixCallResultReport_biRemoteVideoLowerFpsTimes_set(long jcptr, VellaLixCallResultReport self, int jarg1);
  public final static native int VellaLixCallResultReport_biRemoteVideoLowerFpsTimes_get(long jcptr, VellaLixCallResultReport self);
  public final static native void VellaLixCallResultReport_biRemoteCameraOnTimeInMs_set(long jcptr, VellaLixCallResultReport self, int jarg1);
  public final static native int VellaLixCallResultReport_biRemoteCameraOnTimeInMs_get(long jcptr, VellaLixCallResultReport self);
  public final static native void VellaLixCallResultReport_biRemoteCameraOffTimeInMs_set(long jcptr, VellaLixCallResultReport self, int jarg1);
  public final static native int VellaLixCallResultReport_biRemoteCameraOffTimeInMs_get(long jcptr, VellaLixCallResultReport self);
  public final static native void VellaLixCallResultReport_biCameraOnTimeInMs_set(long jcptr, VellaLixCallResultReport self, int jarg1);
  public final static native int VellaLixCallResultReport_biCameraOnTimeInMs_get(long jcptr, VellaLixCallResultReport self);
  public final static native void VellaLixCallResultReport_biCameraOffTimeInMs_set(long jcptr, VellaLixCallResultReport self, int jarg1);
  public final static native int VellaLixCallResultReport_biCameraOffTimeInMs_get(long jcptr, VellaLixCallResultReport self);
  public final static native void VellaLixCallResultReport_biVideoLandscapeTimeInMs_set(long jcptr, VellaLixCallResultReport self, int jarg1);
  public final static native int VellaLixCallResultReport_biVideoLandscapeTimeInMs_get(long jcptr, VellaLixCallResultReport self);
  public final static native void VellaLixCallResultReport_biVideoPortaitTimeInMs_set(long jcptr, VellaLixCallResultReport self, int jarg1);
  public final static native int VellaLixCallResultReport_biVideoPortaitTimeInMs_get(long jcptr, VellaLixCallResultReport self);
  /**
   * These int milliseconds record audio output time per route: loud speaker, smaller speaker and
   * earphone.
   */
  public final static native void VellaLixCallResultReport_biAudioOutputLoudSpeakerTimeInMs_set(long jcptr, VellaLixCallResultReport self, int jarg1);
  public final static native int VellaLixCallResultReport_biAudioOutputLoudSpeakerTimeInMs_get(long jcptr, VellaLixCallResultReport self);
  public final static native void VellaLixCallResultReport_biAudioOutputSmallerSpeakerTimeInMs_set(long jcptr, VellaLixCallResultReport self, int jarg1);
  public final static native int VellaLixCallResultReport_biAudioOutputSmallerSpeakerTimeInMs_get(long jcptr, VellaLixCallResultReport self);
  public final static native void VellaLixCallResultReport_biAudioOutputEarphoneTimeInMs_set(long jcptr, VellaLixCallResultReport self, int jarg1);
  public final static native int VellaLixCallResultReport_biAudioOutputEarphoneTimeInMs_get(long jcptr, VellaLixCallResultReport self);
  public final static native void VellaLixCallResultReport_biVideoPLR_set(long jcptr, VellaLixCallResultReport self, float jarg1);
  public final static native float VellaLixCallResultReport_biVideoPLR_get(long jcptr, VellaLixCallResultReport self);
  /**
   * The two online-during-call flags are booleans. The mic and call-ending timings are int
   * milliseconds.
   */
  public final static native void VellaLixCallResultReport_biLocalAccountOnlineDuringCall_set(long jcptr, VellaLixCallResultReport self, boolean jarg1);
  public final static native boolean VellaLixCallResultReport_biLocalAccountOnlineDuringCall_get(long jcptr, VellaLixCallResultReport self);
  public final static native void VellaLixCallResultReport_biRemoteAccountOnlineDuringCall_set(long jcptr, VellaLixCallResultReport self, boolean jarg1);
  public final static native boolean VellaLixCallResultReport_biRemoteAccountOnlineDuringCall_get(long jcptr, VellaLixCallResultReport self);
  public final static native void VellaLixCallResultReport_biMicOnTimeInMs_set(long jcptr, VellaLixCallResultReport self, int jarg1);
  public final static native int VellaLixCallResultReport_biMicOnTimeInMs_get(long jcptr, VellaLixCallResultReport self);
  public final static native void VellaLixCallResultReport_biMicOffTimeInMs_set(long jcptr, VellaLixCallResultReport self, int jarg1);
  public final static native int VellaLixCallResultReport_biMicOffTimeInMs_get(long jcptr, VellaLixCallResultReport self);
  public final static native void VellaLixCallResultReport_biCallEndingTimeInMs_set(long jcptr, VellaLixCallResultReport self, int jarg1);
  public final static native int VellaLixCallResultReport_biCallEndingTimeInMs_get(long jcptr, VellaLixCallResultReport self);
  /**
   * Every audio statistic here is stored as a String, including values such as rtt and bps.
   * Callers must parse them to do any arithmetic.
   */
  public final static native long new_VellaLixAudioBiInfo();
  public final static native void delete_VellaLixAudioBiInfo(long jarg1);
  public final static native void VellaLixAudioBiInfo_cumulativeLost_set(long jcptr, VellaLixAudioBiInfo self, String jarg1);
  public final static native String VellaLixAudioBiInfo_cumulativeLost_get(long jcptr, VellaLixAudioBiInfo self);
  public final static native void VellaLixAudioBiInfo_fractionLost_set(long jcptr, VellaLixAudioBiInfo self, String jarg1);
  public final static native String VellaLixAudioBiInfo_fractionLost_get(long jcptr, VellaLixAudioBiInfo self);
  public final static native void VellaLixAudioBiInfo_rttMs_set(long jcptr, VellaLixAudioBiInfo self, String jarg1);
  public final static native String VellaLixAudioBiInfo_rttMs_get(long jcptr, VellaLixAudioBiInfo self);
  public final static native void VellaLixAudioBiInfo_extendedMax_set(long jcptr, VellaLixAudioBiInfo self, String jarg1);
  public final static native String VellaLixAudioBiInfo_extendedMax_get(long jcptr, VellaLixAudioBiInfo self);
  public final static native void VellaLixAudioBiInfo_jitterSamples_set(long jcptr, VellaLixAudioBiInfo self, String jarg1);
  public final static native String VellaLixAudioBiInfo_jitterSamples_get(long jcptr, VellaLixAudioBiInfo self);
  public final static native void VellaLixAudioBiInfo_bpsReceive_set(long jcptr, VellaLixAudioBiInfo self, String jarg1);
  public final static native String VellaLixAudioBiInfo_bpsReceive_get(long jcptr, VellaLixAudioBiInfo self);
  public final static native void VellaLixAudioBiInfo_bpsSend_set(long jcptr, VellaLixAudioBiInfo self, String jarg1);
  public final static native String VellaLixAudioBiInfo_bpsSend_get(long jcptr, VellaLixAudioBiInfo self);
  /**
   * Every video statistic is also a String: loss, jitter, rtt, fps, bps, sizes and strategy
   * values. Any numeric use needs parsing on the Java side.
   */
  public final static native long new_VellaLixVideoBiInfo();
  public final static native void delete_VellaLixVideoBiInfo(long jarg1);
  public final static native void VellaLixVideoBiInfo_lossRateReceive_set(long jcptr, VellaLixVideoBiInfo self, String jarg1);
  public final static native String VellaLixVideoBiInfo_lossRateReceive_get(long jcptr, VellaLixVideoBiInfo self);
  public final static native void VellaLixVideoBiInfo_lossRateSend_set(long jcptr, VellaLixVideoBiInfo self, String jarg1);
  public final static native String VellaLixVideoBiInfo_lossRateSend_get(long jcptr, VellaLixVideoBiInfo self);
  public final static native void VellaLixVideoBiInfo_jitterReceive_set(long jcptr, VellaLixVideoBiInfo self, String jarg1);
  public final static native String VellaLixVideoBiInfo_jitterReceive_get(long jcptr, VellaLixVideoBiInfo self);
  public final static native void VellaLixVideoBiInfo_jitterSend_set(long jcptr, VellaLixVideoBiInfo self, String jarg1);
  public final static native String VellaLixVideoBiInfo_jitterSend_get(long jcptr, VellaLixVideoBiInfo self);
  public final static native void VellaLixVideoBiInfo_rtt_set(long jcptr, VellaLixVideoBiInfo self, String jarg1);
  public final static native String VellaLixVideoBiInfo_rtt_get(long jcptr, VellaLixVideoBiInfo self);
  public final static native void VellaLixVideoBiInfo_fpsCapture_set(long jcptr, VellaLixVideoBiInfo self, String jarg1);
  public final static native String VellaLixVideoBiInfo_fpsCapture_get(long jcptr, VellaLixVideoBiInfo self);
  public final static native void VellaLixVideoBiInfo_fpsRender_set(long jcptr, VellaLixVideoBiInfo self, String jarg1);
  public final static native String VellaLixVideoBiInfo_fpsRender_get(long jcptr, VellaLixVideoBiInfo self);
  public final static native void VellaLixVideoBiInfo_bpsEncode_set(long jcptr, VellaLixVideoBiInfo self, String jarg1);
  public final static native String VellaLixVideoBiInfo_bpsEncode_get(long jcptr, VellaLixVideoBiInfo self);
  public final static native void VellaLixVideoBiInfo_bpsDecode_set(long jcptr, VellaLixVideoBiInfo self, String jarg1);
  public final static native String VellaLixVideoBiInfo_bpsDecode_get(long jcptr, VellaLixVideoBiInfo self);
  public final static native void VellaLixVideoBiInfo_bpsSend_set(long jcptr, VellaLixVideoBiInfo self, String jarg1);
  public final static native String VellaLixVideoBiInfo_bpsSend_get(long jcptr, VellaLixVideoBiInfo self);
  public final static native void VellaLixVideoBiInfo_bpsReceive_set(long jcptr, VellaLixVideoBiInfo self, String jarg1);
  public final static native String VellaLixVideoBiInfo_bpsReceive_get(long jcptr, VellaLixVideoBiInfo self);
  public final static native void VellaLixVideoBiInfo_widthEncode_set(long jcptr, VellaLixVideoBiInfo self, String jarg1);
  public final static native String VellaLixVideoBiInfo_widthEncode_get(long jcptr, VellaLixVideoBiInfo self);
  public final static native void VellaLixVideoBiInfo_heightEncode_set(long jcptr, VellaLixVideoBiInfo self, String jarg1);
  public final static native String VellaLixVideoBiInfo_heightEncode_get(long jcptr, VellaLixVideoBiInfo self);
  public final static native void VellaLixVideoBiInfo_widthRender_set(long jcptr, VellaLixVideoBiInfo self, String jarg1);
  public final static native String VellaLixVideoBiInfo_widthRender_get(long jcptr, VellaLixVideoBiInfo self);
  public final static native void VellaLixVideoBiInfo_heightRender_set(long jcptr, VellaLixVideoBiInfo self, String jarg1);
  public final static native String VellaLixVideoBiInfo_heightRender_get(long jcptr, VellaLixVideoBiInfo self);
  public final static native void VellaLixVideoBiInfo_strategyDetect_set(long jcptr, VellaLixVideoBiInfo self, String jarg1);
  public final static native String VellaLixVideoBiInfo_strategyDetect_get(long jcptr, VellaLixVideoBiInfo self);
  public final static native void VellaLixVideoBiInfo_strategyTrend_set(long jcptr, VellaLixVideoBiInfo self, String jarg1);
  public final static native String VellaLixVideoBiInfo_strategyTrend_get(long jcptr, VellaLixVideoBiInfo self);
  public final static native void VellaLixVideoBiInfo_widthStrategy_set(long jcptr, VellaLixVideoBiInfo self, String jarg1);
  public final static native String VellaLixVideoBiInfo_widthStrategy_get(long jcptr, VellaLixVideoBiInfo self);
  public final static native void VellaLixVideoBiInfo_heightStrategy_set(long jcptr, VellaLixVideoBiInfo self, String jarg1);
  public final static native String VellaLixVideoBiInfo_heightStrategy_get(long jcptr, VellaLixVideoBiInfo self);
  public final static native void VellaLixVideoBiInfo_fpsStrategy_set(long jcptr, VellaLixVideoBiInfo self, String jarg1);
  public final static native String VellaLixVideoBiInfo_fpsStrategy_get(long jcptr, VellaLixVideoBiInfo self);
  public final static native void VellaLixVideoBiInfo_bpsStrategy_set(long jcptr, VellaLixVideoBiInfo self, String jarg1);
  public final static native String VellaLixVideoBiInfo_bpsStrategy_get(long jcptr, VellaLixVideoBiInfo self);
  public final static native void VellaLixVideoBiInfo_widthDecode_set(long jcptr, VellaLixVideoBiInfo self, String jarg1);
  public final static native String VellaLixVideoBiInfo_widthDecode_get(long jcptr, VellaLixVideoBiInfo self);
  public final static native void VellaLixVideoBiInfo_heightDecode_set(long jcptr, VellaLixVideoBiInfo self, String jarg1);
  public final static native String VellaLixVideoBiInfo_heightDecode_get(long jcptr, VellaLixVideoBiInfo self);
  public final static native void VellaLixVideoBiInfo_fpsDecode_set(long jcptr, VellaLixVideoBiInfo self, String jarg1);
  public final static native String VellaLixVideoBiInfo_fpsDecode_get(long jcptr, VellaLixVideoBiInfo self);
  public final static native void VellaLixVideoBiInfo_fpsEncode_set(long jcptr, VellaLixVideoBiInfo self, String jarg1);
  public final static native String VellaLixVideoBiInfo_fpsEncode_get(long jcptr, VellaLixVideoBiInfo self);
  public final static native void VellaLixVideoBiInfo_widthCapture_set(long jcptr, VellaLixVideoBiInfo self, String jarg1);
  public final static native String VellaLixVideoBiInfo_widthCapture_get(long jcptr, VellaLixVideoBiInfo self);
  public final static native void VellaLixVideoBiInfo_heightCapture_set(long jcptr, VellaLixVideoBiInfo self, String jarg1);
  public final static native String VellaLixVideoBiInfo_heightCapture_get(long jcptr, VellaLixVideoBiInfo self);

  // Director up-calls invoked from native code; they wrap the native pointers and dispatch to the Java callback.
  public static void SwigDirector_VellaLixEngineCallback_onEngineStateChanged(VellaLixEngineCallback self, long jarg1) {
    // Runs on the native thread that raised the event, because JNI calls Java on the calling
    // thread. Slow work here therefore holds up that native thread.
    self.onEngineStateChanged(new VellaLixEngineInformation(jarg1, false));
  }
  public static void SwigDirector_VellaLixEngineCallback_onAccountStateChanged(VellaLixEngineCallback self, long jarg1) {
    // The account pointer from native code becomes a VellaLixAccountInformation before the
    // listener sees it. To keep data beyond the event, clone it.
    self.onAccountStateChanged(new VellaLixAccountInformation(jarg1, false));
  }
  public static void SwigDirector_VellaLixEngineCallback_onCallStateChanged(VellaLixEngineCallback self, long jarg1) {
    // Call state changes arrive with a VellaLixCallInformation built around the address native
    // code passes.
    self.onCallStateChanged(new VellaLixCallInformation(jarg1, false));
  }
  public static void SwigDirector_VellaLixAccountCallback_onInstanceMessageDeliveredResult(VellaLixAccountCallback self, long jarg1, int jarg2, String jarg3, String jarg4, String jarg5, String jarg6, String jarg7, boolean jarg8, String jarg9, int jarg10) {
    // The last argument arrives as a plain int and is turned into the VellaLixMsgSender type
    // before the listener sees it. Native and Java must agree on the numbering for this to work.
    self.onInstanceMessageDeliveredResult(new VellaLixAccountInformation(jarg1, false), jarg2, jarg3, jarg4, jarg5, jarg6, jarg7, jarg8, jarg9, VellaLixMsgSender.swigToEnum(jarg10));
  }
  public static void SwigDirector_VellaLixAccountCallback_onInstanceMessageReceived__SWIG_0(VellaLixAccountCallback self, long jarg1, int jarg2, String jarg3, String jarg4, String jarg5, String jarg6, String jarg7, int jarg8) {
    // Variant 0 carries five Strings before the sender int, which is mapped to VellaLixMsgSender.
    self.onInstanceMessageReceived(new VellaLixAccountInformation(jarg1, false), jarg2, jarg3, jarg4, jarg5, jarg6, jarg7, VellaLixMsgSender.swigToEnum(jarg8));
  }
  public static void SwigDirector_VellaLixAccountCallback_onInstanceMessageReceived__SWIG_1(VellaLixAccountCallback self, long jarg1, int jarg2, String jarg3, String jarg4, String jarg5, String jarg6, String jarg7, String jarg8, int jarg9) {
    // Variant 1 carries one more String than variant 0 before the sender value. Both convert the
    // trailing int to VellaLixMsgSender.
    self.onInstanceMessageReceived(new VellaLixAccountInformation(jarg1, false), jarg2, jarg3, jarg4, jarg5, jarg6, jarg7, jarg8, VellaLixMsgSender.swigToEnum(jarg9));
  }
  /**
   * Besides the pixel-format mapping, the three ints after the format and the char are passed to
   * the listener unchanged.
   */
  public static void SwigDirector_VellaLixMediaMainVideoCallback_onMainVideoChannelDataReceived__SWIG_0(VellaLixMediaMainVideoCallback self, long jarg1, int jarg2, int jarg3, int jarg4, char jarg5, byte[] jarg6) {
    // The pixel format is sent as an int and mapped to VellaLixVideoPixelFormat here. Frame data
    // arrives as a Java byte array in this overload.
    self.onMainVideoChannelDataReceived(new VellaLixCallInformation(jarg1, false), VellaLixVideoPixelFormat.swigToEnum(jarg2), jarg3, jarg4, jarg5, jarg6);
  }
  /**
   * Overload 1 forwards the long and int unchanged in place of a byte array, with the same
   * pixel-format mapping.
   */
  public static void SwigDirector_VellaLixMediaMainVideoCallback_onMainVideoChannelDataReceived__SWIG_1(VellaLixMediaMainVideoCallback self, long jarg1, int jarg2, int jarg3, int jarg4, char jarg5, long jarg6, int jarg7) {
    self.onMainVideoChannelDataReceived(new VellaLixCallInformation(jarg1, false), VellaLixVideoPixelFormat.swigToEnum(jarg2), jarg3, jarg4, jarg5, jarg6, jarg7);
  }
  /**
   * Receive and transmit state changes for main video each arrive with only the call information.
   */
  public static void SwigDirector_VellaLixMediaMainVideoCallback_onMainVideoReceivingChannelStateChanged(VellaLixMediaMainVideoCallback self, long jarg1) {
    self.onMainVideoReceivingChannelStateChanged(new VellaLixCallInformation(jarg1, false));
  }
  public static void SwigDirector_VellaLixMediaMainVideoCallback_onMainVideoTransmitingChannelStateChanged(VellaLixMediaMainVideoCallback self, long jarg1) {
    self.onMainVideoTransmitingChannelStateChanged(new VellaLixCallInformation(jarg1, false));
  }
  /**
   * The long after the call pointer is forwarded unchanged to the listener.
   */
  public static void SwigDirector_VellaLixMediaMainVideoCallback_onMainVideoChannelVideoFilterIndicationReceivedFromRemote(VellaLixMediaMainVideoCallback self, long jarg1, long jarg2) {
    self.onMainVideoChannelVideoFilterIndicationReceivedFromRemote(new VellaLixCallInformation(jarg1, false), jarg2);
  }
  /**
   * The boolean and long are forwarded unchanged alongside the wrapped call information.
   */
  public static void SwigDirector_VellaLixMediaMainVideoCallback_onMainVideoChannelSynchronizeVideoFilterResult(VellaLixMediaMainVideoCallback self, long jarg1, boolean jarg2, long jarg3) {
    self.onMainVideoChannelSynchronizeVideoFilterResult(new VellaLixCallInformation(jarg1, false), jarg2, jarg3);
  }
  /**
   * The two booleans of a remote request are forwarded as they are.
   */
  public static void SwigDirector_VellaLixMediaMainVideoCallback_onMainVideoChannelRemoteRequestReceived(VellaLixMediaMainVideoCallback self, long jarg1, boolean jarg2, boolean jarg3) {
    self.onMainVideoChannelRemoteRequestReceived(new VellaLixCallInformation(jarg1, false), jarg2, jarg3);
  }
  /**
   * Data channel state changes arrive with only the wrapped call information.
   */
  public static void SwigDirector_VellaLixMediaDataCallback_onDataChannelStateChanged(VellaLixMediaDataCallback self, long jarg1) {
    self.onDataChannelStateChanged(new VellaLixCallInformation(jarg1, false));
  }
  /**
   * Received data arrives as a byte[] passed straight through.
   */
  public static void SwigDirector_VellaLixMediaDataCallback_onSecondDataChannelDataReceived(VellaLixMediaDataCallback self, long jarg1, byte[] jarg2) {
    self.onSecondDataChannelDataReceived(new VellaLixCallInformation(jarg1, false), jarg2);
  }
  /**
   * The second-video frame maps its format int to VellaLixVideoPixelFormat and passes the String
   * payload and trailing int unchanged.
   */
  public static void SwigDirector_VellaLixMediaSecondVideoCallback_onSecondVideoChannelDataReceived(VellaLixMediaSecondVideoCallback self, long jarg1, int jarg2, int jarg3, int jarg4, char jarg5, String jarg6, int jarg7) {
    self.onSecondVideoChannelDataReceived(new VellaLixCallInformation(jarg1, false), VellaLixVideoPixelFormat.swigToEnum(jarg2), jarg3, jarg4, jarg5, jarg6, jarg7);
  }
  /**
   * The second-video state change wraps the call pointer only.
   */
  public static void SwigDirector_VellaLixMediaSecondVideoCallback_onSecondVideoChannelStateChanged(VellaLixMediaSecondVideoCallback self, long jarg1) {
    self.onSecondVideoChannelStateChanged(new VellaLixCallInformation(jarg1, false));
  }
  /**
   * The audio receive state change keeps the Receving spelling in the listener method name.
   */
  public static void SwigDirector_VellaLixMediaAudioCallback_onAudioRecevingChannelStateChange(VellaLixMediaAudioCallback self, long jarg1) {
    self.onAudioRecevingChannelStateChange(new VellaLixCallInformation(jarg1, false));
  }
  /**
   * The audio transmit state change keeps the Transmiting spelling in the listener method name.
   */
  public static void SwigDirector_VellaLixMediaAudioCallback_onAudioTransmitingChannelStateChange(VellaLixMediaAudioCallback self, long jarg1) {
    self.onAudioTransmitingChannelStateChange(new VellaLixCallInformation(jarg1, false));
  }
  /**
   * This event carries no call information. The int quality code is mapped to
   * VellaLixInSessionNetworkQualityIndication before dispatch.
   */
  public static void SwigDirector_VellaLixCallCallback_onCallNetworkQualityChanged(VellaLixCallCallback self, int jarg1) {
    self.onCallNetworkQualityChanged(VellaLixInSessionNetworkQualityIndication.swigToEnum(jarg1));
  }
  /**
   * The three Strings pass through unchanged, with no call object attached.
   */
  public static void SwigDirector_VellaLixCallCallback_onCallWaitForRemoteWakeupTimeout(VellaLixCallCallback self, String jarg1, String jarg2, String jarg3) {
    self.onCallWaitForRemoteWakeupTimeout(jarg1, jarg2, jarg3);
  }
  /**
   * Info text from the remote side is forwarded as a single String.
   */
  public static void SwigDirector_VellaLixCallCallback_onInfoReceived(VellaLixCallCallback self, String jarg1) {
    self.onInfoReceived(jarg1);
  }
  /**
   * Pairs the wrapped call information with the String result of a capture started by
   * captureWonderfulMoment.
   */
  public static void SwigDirector_VellaLixCallCallback_onMainVideoChannelWonderfulSaved(VellaLixCallCallback self, long jarg1, String jarg2) {
    self.onMainVideoChannelWonderfulSaved(new VellaLixCallInformation(jarg1, false), jarg2);
  }
  /**
   * Registers module-level native state. Because it is native and runs during class
   * initialization, a missing library makes the first use of VellaLixJNI fail with an
   * UnsatisfiedLinkError or an initialization error.
   */
  private final static native void swig_module_init();
  static {
    // Runs once, before any other static member of this class is used, so the native module is set
    // up before the first entry point or up-call goes through this class.
    swig_module_init();
  }
}
