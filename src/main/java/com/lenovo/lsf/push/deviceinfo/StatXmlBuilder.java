/*
 * Turns device details, network and cell data, and message feedback into one "StaData" XML
 * document, which getStatDataXML then passes through Encryptor.encrypt. buildStatXml writes up to
 * three sections in a fixed order, Device, DynaData and FBData, each left out when its object is
 * null, and FBData also when it reports itself empty. Inside a section each writer emits a fixed
 * sequence of tags and writes text only for non-null values, so a null field still produces its
 * tag with no content. Any exception while building yields null instead of a string.
 */
package com.lenovo.lsf.push.deviceinfo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.lenovo.lsf.push.statistics.data.AppData;
import com.lenovo.lsf.push.statistics.data.DeviceInfo2;
import com.lenovo.lsf.push.deviceinfo.model.DynamicInfo;
import com.lenovo.lsf.push.deviceinfo.model.FeedbackInfo;
import com.lenovo.lsf.push.deviceinfo.model.NacInfo;
import com.lenovo.lsf.push.statistics.data.SimCard;
import com.lenovo.lsf.push.log.LevelLog;
import com.lenovo.lsf.push.log.LogLevel;
import com.lenovo.lsf.push.registry.Encryptor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public class StatXmlBuilder {
	/**
	 * Returns null when the XML could not be built or encryption throws; the plain XML is logged
	 * at DEBUG level before encryption.
	 */
	public static String getStatDataXML(Context context, DeviceInfo2 baseData, DynamicInfo dynaData,
			FeedbackInfo feedBackData) {
		String encryStatXml = null;
		String statXml = buildStatXml(baseData, dynaData, feedBackData);

		LevelLog.print(context, LogLevel.DEBUG, "StatisticsDataImpl.getStatDataXML", "stat is :" + statXml);
		if (!TextUtils.isEmpty(statXml)) {
			try {
				// A fixed string constant is passed to Encryptor.encrypt together with the XML;
				// any exception is printed and swallowed.
				encryStatXml = Encryptor
						.encrypt(
								"MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAJLzBpCJiZF79j3xfX9W5OwU7CRUlhs_IjvBcDPHSxeJAQogKnPHfG4Pa7iNX8trRKitZKHHDwNW0b_pWyFqSvMCAwEAAQ",
								statXml);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return encryStatXml;
	}

	/**
	 * Synchronized on the class, though each call uses its own stream and serializer;
	 * startDocument is never called, so no XML declaration precedes the StaData element.
	 */
	public synchronized static String buildStatXml(DeviceInfo2 baseData, DynamicInfo dynaData, FeedbackInfo feedBackData) {
		String xmlStr = null;
		try {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			XmlSerializer serializer = Xml.newSerializer();
			// The same "utf-8" charset decodes the bytes below, so the two must match.
			serializer.setOutput(os, "utf-8");
			serializer.startTag(null, "StaData");
			writeDevice(serializer, baseData);
			writeDynaData(serializer, dynaData);
			writeFeedback(serializer, feedBackData);
			serializer.endTag(null, "StaData");
			// endDocument closes any tags still open and flush pushes buffered output into the
			// byte stream; without flush the bytes read below could be incomplete.
			serializer.endDocument();
			serializer.flush();
			xmlStr = new String(os.toByteArray(), "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return xmlStr;
	}

	/**
	 * Writes one App element with MessageFBID, PackName, CurrVer, TargetVer, Result and ErrCode;
	 * both the AppInstalls and the EngUpgrades lists use this layout.
	 */
	private static void writeAppStat(XmlSerializer serializer, AppData appData) throws IOException {
		serializer.startTag(null, "App");

		serializer.startTag(null, "MessageFBID");
		if (appData.getMessageFbid() != null) {
			serializer.text(appData.getMessageFbid());
		}
		serializer.endTag(null, "MessageFBID");

		serializer.startTag(null, "PackName");
		if (appData.getPackName() != null) {
			serializer.text(appData.getPackName());
		}
		serializer.endTag(null, "PackName");

		serializer.startTag(null, "CurrVer");
		if (appData.getCurrVer() != null) {
			serializer.text(appData.getCurrVer());
		}
		serializer.endTag(null, "CurrVer");

		serializer.startTag(null, "TargetVer");
		if (appData.getTargetVer() != null) {
			serializer.text(appData.getTargetVer());
		}
		serializer.endTag(null, "TargetVer");

		serializer.startTag(null, "Result");
		if (appData.getResult() != null) {
			serializer.text(appData.getResult());
		}
		serializer.endTag(null, "Result");

		serializer.startTag(null, "ErrCode");
		if (appData.getErrCode() != null) {
			serializer.text(appData.getErrCode());
		}
		serializer.endTag(null, "ErrCode");

		serializer.endTag(null, "App");
	}

	/**
	 * Writes nothing for null input; otherwise Device holds DevMod, DevVer, MAC and OSName, then
	 * AppInfo and ChannelInfo when present, then SN and DevIDs. getDevIds must return a non-null
	 * collection, since a null one throws and makes buildStatXml return null.
	 */
	public static void writeDevice(XmlSerializer serializer, DeviceInfo2 baseData) throws IOException {
		if (baseData != null) {
			serializer.startTag(null, "Device");
			writeDeviceBase(serializer, baseData);
			if (baseData.getAppInfo() != null) {
				writeAppInfo(serializer, baseData);
			}
			if (baseData.getChannelInfo() != null) {
				writeChannelInfo(serializer, baseData);
			}

			serializer.startTag(null, "SN");
			if (baseData.getSn() != null) {
				serializer.text(baseData.getSn());
			}
			serializer.endTag(null, "SN");

			serializer.startTag(null, "DevIDs");
			// Null entries are skipped, and an empty collection still produces an empty DevIDs
			// element.
			for (SimCard devId : baseData.getDevIds()) {
				if (devId != null) {
					writeDevId(serializer, devId);
				}
			}
			serializer.endTag(null, "DevIDs");
			serializer.endTag(null, "Device");
		}
	}

	/**
	 * Writes one DevID holding DevStand and IMEI, each empty when null.
	 */
	private static void writeDevId(XmlSerializer serializer, SimCard devId) throws IOException {
		serializer.startTag(null, "DevID");

		serializer.startTag(null, "DevStand");
		if (devId.getDevStand() != null) {
			serializer.text(devId.getDevStand());
		}
		serializer.endTag(null, "DevStand");

		serializer.startTag(null, "IMEI");
		if (devId.getImei() != null) {
			serializer.text(devId.getImei());
		}
		serializer.endTag(null, "IMEI");

		serializer.endTag(null, "DevID");
	}

	/**
	 * The caller checks getCellInfo for null; each of the five fields is fetched through it again,
	 * once for the test and once for the text.
	 */
	private static void writeCellInfo(XmlSerializer serializer, DynamicInfo dynaData) throws IOException {
		serializer.startTag(null, "CellInfo");
		serializer.startTag(null, "SysID");
		if (dynaData.getCellInfo().getSysId() != null) {
			serializer.text(dynaData.getCellInfo().getSysId());
		}
		serializer.endTag(null, "SysID");

		serializer.startTag(null, "LocID");
		if (dynaData.getCellInfo().getLocId() != null) {
			serializer.text(dynaData.getCellInfo().getLocId());
		}
		serializer.endTag(null, "LocID");

		serializer.startTag(null, "CellID");
		if (dynaData.getCellInfo().getCellId() != null) {
			serializer.text(dynaData.getCellInfo().getCellId());
		}
		serializer.endTag(null, "CellID");

		serializer.startTag(null, "Latitude");
		if (dynaData.getCellInfo().getLatitude() != null) {
			serializer.text(dynaData.getCellInfo().getLatitude());
		}
		serializer.endTag(null, "Latitude");

		serializer.startTag(null, "Longitude");
		if (dynaData.getCellInfo().getLongitude() != null) {
			serializer.text(dynaData.getCellInfo().getLongitude());
		}
		serializer.endTag(null, "Longitude");
		serializer.endTag(null, "CellInfo");
	}

	/**
	 * Writes the two message strings, read directly as fields of the feedback object, as empty
	 * tags when null.
	 */
	private static void writeMessages(XmlSerializer serializer, FeedbackInfo feedBackData) throws IOException {
		serializer.startTag(null, "DisMessages");
		if (feedBackData.disMessages != null) {
			serializer.text(feedBackData.disMessages);
		}
		serializer.endTag(null, "DisMessages");

		serializer.startTag(null, "ClicMessages");
		if (feedBackData.clicMessages != null) {
			serializer.text(feedBackData.clicMessages);
		}
		serializer.endTag(null, "ClicMessages");
	}

	/**
	 * One NacData element pairs a MessageFBID with its Result.
	 */
	private static void writeNacData(XmlSerializer serializer, NacInfo nacInfo) throws IOException {
		serializer.startTag(null, "NacData");

		serializer.startTag(null, "MessageFBID");
		if (nacInfo.messageFbid != null) {
			serializer.text(nacInfo.messageFbid);
		}
		serializer.endTag(null, "MessageFBID");

		serializer.startTag(null, "Result");
		if (nacInfo.result != null) {
			serializer.text(nacInfo.result);
		}
		serializer.endTag(null, "Result");

		serializer.endTag(null, "NacData");
	}

	/**
	 * Same shape as writeAppStat but with only MessageFBID, PackName, CurrVer and Result, under a
	 * DownloadApp element.
	 */
	private static void writeDownloadApp(XmlSerializer serializer, AppData appData) throws IOException {
		serializer.startTag(null, "DownloadApp");

		serializer.startTag(null, "MessageFBID");
		if (appData.getMessageFbid() != null) {
			serializer.text(appData.getMessageFbid());
		}
		serializer.endTag(null, "MessageFBID");

		serializer.startTag(null, "PackName");
		if (appData.getPackName() != null) {
			serializer.text(appData.getPackName());
		}
		serializer.endTag(null, "PackName");

		serializer.startTag(null, "CurrVer");
		if (appData.getCurrVer() != null) {
			serializer.text(appData.getCurrVer());
		}
		serializer.endTag(null, "CurrVer");

		serializer.startTag(null, "Result");
		if (appData.getResult() != null) {
			serializer.text(appData.getResult());
		}
		serializer.endTag(null, "Result");

		serializer.endTag(null, "DownloadApp");

	}

	/**
	 * Called only after writeDevice checked getAppInfo for null; writes VerName, VerCode and
	 * PkgName.
	 */
	private static void writeAppInfo(XmlSerializer serializer, DeviceInfo2 baseData) throws IOException {
		serializer.startTag(null, "AppInfo");

		serializer.startTag(null, "VerName");
		if (baseData.getAppInfo().getVerName() != null) {
			serializer.text(baseData.getAppInfo().getVerName());
		}
		serializer.endTag(null, "VerName");

		serializer.startTag(null, "VerCode");
		if (baseData.getAppInfo().getVerCode() != null) {
			serializer.text(baseData.getAppInfo().getVerCode());
		}
		serializer.endTag(null, "VerCode");

		serializer.startTag(null, "PkgName");
		if (baseData.getAppInfo().getPkgName() != null) {
			serializer.text(baseData.getAppInfo().getPkgName());
		}
		serializer.endTag(null, "PkgName");

		serializer.endTag(null, "AppInfo");
	}

	/**
	 * Called only when getDataAccInfo is non-null; writes NetMode, IP, APN, OperCode and IMSI in
	 * that order.
	 */
	private static void writeDataAccInfo(XmlSerializer serializer, DynamicInfo dynaData) throws IOException {
		serializer.startTag(null, "DataAccInfo");

		serializer.startTag(null, "NetMode");
		if (dynaData.getDataAccInfo().getNetMode() != null) {
			serializer.text(dynaData.getDataAccInfo().getNetMode());
		}
		serializer.endTag(null, "NetMode");

		serializer.startTag(null, "IP");
		if (dynaData.getDataAccInfo().getIp() != null) {
			serializer.text(dynaData.getDataAccInfo().getIp());
		}
		serializer.endTag(null, "IP");

		serializer.startTag(null, "APN");
		if (dynaData.getDataAccInfo().getApn() != null) {
			serializer.text(dynaData.getDataAccInfo().getApn());
		}
		serializer.endTag(null, "APN");

		serializer.startTag(null, "OperCode");
		if (dynaData.getDataAccInfo().getOperCode() != null) {
			serializer.text(dynaData.getDataAccInfo().getOperCode());
		}
		serializer.endTag(null, "OperCode");

		serializer.startTag(null, "IMSI");
		if (dynaData.getDataAccInfo().getImsi() != null) {
			serializer.text(dynaData.getDataAccInfo().getImsi());
		}
		serializer.endTag(null, "IMSI");
		serializer.endTag(null, "DataAccInfo");
	}

	/**
	 * FBData is written only for a non-null, non-empty feedback object; its four lists are
	 * iterated directly, so each must be non-null, an empty list still gives an empty wrapper tag,
	 * and null items are skipped.
	 */
	private static void writeFeedback(XmlSerializer serializer, FeedbackInfo feedBackData) throws IOException {

		// The feedback object's string form goes to the Android log on every call, as "null" when
		// it is null.
		Log.i("feedBackData>>>>>", "" + feedBackData);
		if ((feedBackData != null) && (!feedBackData.isEmpty())) {
			serializer.startTag(null, "FBData");
			writeMessages(serializer, feedBackData);
			serializer.startTag(null, "AppInstalls");
			for (AppData appData : feedBackData.appInstalls) {
				if (appData != null) {
					writeAppStat(serializer, appData);
				}
			}
			serializer.endTag(null, "AppInstalls");
			serializer.startTag(null, "AppDownloads");
			for (AppData appData : feedBackData.appDownloads) {
				if (appData != null) {
					writeDownloadApp(serializer, appData);
				}
			}
			serializer.endTag(null, "AppDownloads");

			serializer.startTag(null, "EngUpgrades");
			for (AppData appData : feedBackData.engUpgrades) {
				if (appData != null) {
					writeAppStat(serializer, appData);
				}
			}
			serializer.endTag(null, "EngUpgrades");
			serializer.startTag(null, "NacDataList");
			for (NacInfo nacInfo : feedBackData.nacDataList) {
				if (nacInfo != null) {
					writeNacData(serializer, nacInfo);
				}
			}
			serializer.endTag(null, "NacDataList");
			serializer.endTag(null, "FBData");
		}
	}

	/**
	 * Same three children as writeAppInfo, read from getChannelInfo and wrapped in ChannelInfo.
	 */
	private static void writeChannelInfo(XmlSerializer serializer, DeviceInfo2 baseData) throws IOException {
		serializer.startTag(null, "ChannelInfo");

		serializer.startTag(null, "VerName");
		if (baseData.getChannelInfo().getVerName() != null) {
			serializer.text(baseData.getChannelInfo().getVerName());
		}
		serializer.endTag(null, "VerName");

		serializer.startTag(null, "VerCode");
		if (baseData.getChannelInfo().getVerCode() != null) {
			serializer.text(baseData.getChannelInfo().getVerCode());
		}
		serializer.endTag(null, "VerCode");

		serializer.startTag(null, "PkgName");
		if (baseData.getChannelInfo().getPkgName() != null) {
			serializer.text(baseData.getChannelInfo().getPkgName());
		}
		serializer.endTag(null, "PkgName");

		serializer.endTag(null, "ChannelInfo");
	}

	/**
	 * Writes nothing for null input; inside DynaData, CellInfo, DataAccInfo and StateCharge each
	 * appear only when their part is non-null.
	 */
	private static void writeDynaData(XmlSerializer serializer, DynamicInfo dynaData) throws IOException {
		if (dynaData != null) {
			serializer.startTag(null, "DynaData");
			if (dynaData.getCellInfo() != null) {
				writeCellInfo(serializer, dynaData);
			}
			if (dynaData.getDataAccInfo() != null) {
				writeDataAccInfo(serializer, dynaData);
			}
			if (dynaData.getCharge() != null) {
				serializer.startTag(null, "StateCharge");
				// The charge state becomes text by string concatenation, so a value of 1 is
				// written as "1".
				String type = dynaData.getCharge().getStateCharge() + "";
				serializer.text(type);
				serializer.endTag(null, "StateCharge");
			}
			serializer.endTag(null, "DynaData");
		}
	}

	/**
	 * Writes the four base tags that open Device; DevVer nests OSVer and CustVer rather than
	 * holding text itself.
	 */
	private static void writeDeviceBase(XmlSerializer serializer, DeviceInfo2 baseData) throws IOException {
		serializer.startTag(null, "DevMod");
		if (baseData.getDevMod() != null) {
			serializer.text(baseData.getDevMod());
		}
		serializer.endTag(null, "DevMod");

		serializer.startTag(null, "DevVer");
		serializer.startTag(null, "OSVer");
		if (baseData.getOsVer() != null) {
			serializer.text(baseData.getOsVer());
		}
		serializer.endTag(null, "OSVer");

		serializer.startTag(null, "CustVer");
		if (baseData.getCustVer() != null) {
			serializer.text(baseData.getCustVer());
		}
		serializer.endTag(null, "CustVer");

		serializer.endTag(null, "DevVer");

		serializer.startTag(null, "MAC");
		if (baseData.getMac() != null) {
			serializer.text(baseData.getMac());
		}
		serializer.endTag(null, "MAC");
		serializer.startTag(null, "OSName");
		if (baseData.getOsName() != null) {
			serializer.text(baseData.getOsName());
		}
		serializer.endTag(null, "OSName");
	}
}
