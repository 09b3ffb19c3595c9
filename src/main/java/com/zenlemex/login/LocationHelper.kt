package com.zenlemex.login

import android.content.Context
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode
import com.amap.api.location.AMapLocationListener
import com.lormedex.user.api.UserLocationApi
import com.gj.basemodule.api.FileSubscriber
import com.gj.basemodule.model.UserInfoConfig
import tv.zenlemex.core.log.LogUtils
import tv.zenlemex.core.util.NetworkUtil

class LocationHelper(private val context: Context) {
    companion object {
        const val TAG = "LocationHelper"
    }

    /**
     * One client per helper, created at construction.
     */
    private val client = AMapLocationClient(context)

    fun start() {
        client.setLocationOption(initMapOption())
        client.setLocationListener(AMapLocationListener { aMapLocation: AMapLocation ->
            LogUtils.i(TAG, "onLocationChanged:" + aMapLocation)
            // Only fixes with error code 0 are used, and only while the network is up. All others
            // are dropped without retry or caching.
            if (aMapLocation.errorCode == 0) {
                if (NetworkUtil.isNetworkAvailable(context)) {
                    //有网络
                    UserInfoConfig.getInstance().longitude = aMapLocation.longitude
                    UserInfoConfig.getInstance().latitude = aMapLocation.latitude
                    //更新地址信息至服务器
                    uploadLocation(aMapLocation.longitude, aMapLocation.latitude)
                }
            }
        })

        client.startLocation()
    }

    fun stop() {
        // The listener is cleared before stopping, so no late callback can update or upload a
        // location.
        client.setLocationListener(null)
        client.stopLocation()
    }

    private fun uploadLocation(longitude: Double, latitude: Double) {
        UserLocationApi.getInstance()
            .reportLocation(longitude, latitude)
            .subscribe(FileSubscriber())
    }

    private fun initMapOption(): AMapLocationClientOption {
        val option = AMapLocationClientOption()
        option.locationMode = AMapLocationMode.Hight_Accuracy
        // Continuous mode, so one start() keeps reporting until stop().
        option.isOnceLocation = false
        // 5 * 60 * 1000 = 300000 ms, one fix every five minutes.
        option.interval = 5 * 60 * 1000L
        option.isOnceLocationLatest = false
        option.isNeedAddress = false
        return option
    }
}
