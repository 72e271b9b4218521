// Stand-in for the video engine SDK's engine configuration (servers, limits, device; no native library).
package com.lenovo.vcs.weaver.enginesdk.aidl.model;

import com.lenovo.vcs.weaver.enginesdk.VellaLixMediaChannelSetupMode;
import com.lenovo.vcs.weaver.enginesdk.VellaLixOperatingSystemType;
import com.lenovo.vcs.weaver.enginesdk.VellaLixServerType;

public class EngineConfiguration {
    private VellaLixServerType serverConfType;
    private int logLevel;
    private String logPathName;
    private String userAgent;
    private String configCachePathFrame;
    private CpuInfo cpuInfo;
    private VellaLixOperatingSystemType os;
    private int maxReceiveResolutionWidth;
    private int maxReceiveResolutionHeight;
    private int maxTransmitResolutionWidth;
    private int maxTransmitResolutionHeight;
    private String deviceId;
    private VellaLixMediaChannelSetupMode audioMediaMode;
    private VellaLixMediaChannelSetupMode mainVideoMediaMode;
    private VellaLixMediaChannelSetupMode secondVideoMediaMode;
    private VellaLixMediaChannelSetupMode dataMediaMode;
    private String sipProxyServerIp;
    private String glsbServerIp;
    private String relayServerIp;

    public void setServerConfType(VellaLixServerType serverConfType) {
        this.serverConfType = serverConfType;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public void setLogPathName(String logPathName) {
        this.logPathName = logPathName;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setConfigCachePathFrame(String configCachePathFrame) {
        this.configCachePathFrame = configCachePathFrame;
    }

    public void setCpuInfo(CpuInfo cpuInfo) {
        this.cpuInfo = cpuInfo;
    }

    public void setOs(VellaLixOperatingSystemType os) {
        this.os = os;
    }

    public void setMaxReceiveResolutionWidth(int maxReceiveResolutionWidth) {
        this.maxReceiveResolutionWidth = maxReceiveResolutionWidth;
    }

    public void setMaxReceiveResolutionHeight(int maxReceiveResolutionHeight) {
        this.maxReceiveResolutionHeight = maxReceiveResolutionHeight;
    }

    public void setMaxTransmitResolutionWidth(int maxTransmitResolutionWidth) {
        this.maxTransmitResolutionWidth = maxTransmitResolutionWidth;
    }

    public void setMaxTransmitResolutionHeight(int maxTransmitResolutionHeight) {
        this.maxTransmitResolutionHeight = maxTransmitResolutionHeight;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAudioMediaMode(VellaLixMediaChannelSetupMode audioMediaMode) {
        this.audioMediaMode = audioMediaMode;
    }

    public void setMainVideoMediaMode(VellaLixMediaChannelSetupMode mainVideoMediaMode) {
        this.mainVideoMediaMode = mainVideoMediaMode;
    }

    public void setSecondVideoMediaMode(VellaLixMediaChannelSetupMode secondVideoMediaMode) {
        this.secondVideoMediaMode = secondVideoMediaMode;
    }

    public void setDataMediaMode(VellaLixMediaChannelSetupMode dataMediaMode) {
        this.dataMediaMode = dataMediaMode;
    }

    public void setSipProxyServerIp(String sipProxyServerIp) {
        this.sipProxyServerIp = sipProxyServerIp;
    }

    public void setGlsbServerIp(String glsbServerIp) {
        this.glsbServerIp = glsbServerIp;
    }

    public void setRelayServerIp(String relayServerIp) {
        this.relayServerIp = relayServerIp;
    }

    /** The engine stand-in accepts main video only when its media mode is not disabled. */
    public boolean isMainVideoAvailable() {
        return mainVideoMediaMode != VellaLixMediaChannelSetupMode.ES_MEDIA_CHANNEL_DISABLED;
    }
}
