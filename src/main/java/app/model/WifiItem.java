/*
 * Carries one network for the nearby and saved lists. The eight constructor fields match the
 * stored columns, while the scan result, connected flag, ad flag and visibility are set later in
 * memory only. The list adapter calls getItemType to choose the row layout, and only visibility
 * decides that.
 */
package app.model;

import android.net.wifi.ScanResult;
import android.view.View;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A network: a row of "wifi_info" (see AppModeDao), a nearby scan result, or both.
 */
public class WifiItem implements MultiItemEntity {
    public Long id;
    public String wifiPwd;
    public String wifiName;
    public String wifiMac;
    public Long linkDate;
    public int shareCount;
    public Long shareDate;
    public Long networkId;

    // Not stored: the scan result shown in the nearby list and the row's state there.
    public ScanResult scanResult;
    public boolean connected;
    public boolean adShown;
    public int visibility;

    public WifiItem(Long id, String wifiPwd, String wifiName, String wifiMac, Long linkDate,
                    int shareCount, Long shareDate, Long networkId) {
        this.id = id;
        this.wifiPwd = wifiPwd;
        this.wifiName = wifiName;
        this.wifiMac = wifiMac;
        this.linkDate = linkDate;
        this.shareCount = shareCount;
        this.shareDate = shareDate;
        this.networkId = networkId;
    }

    /**
     * Leaves every field at its default: boxed fields are null and visibility is 0, so getItemType
     * gives 7.
     */
    public WifiItem() {
    }

    /**
     * 8 is the hidden native-ad placeholder row, 7 every network row.
     */
    @Override
    public int getItemType() {
        // Any visibility other than View.GONE, View.INVISIBLE included, yields 7.
        return visibility == View.GONE ? 8 : 7;
    }
}
