/*
 * Rebuilds a user's profile selections by loading the option catalogue from a local JSON file and,
 * for each "name@value" string, marking the matching option of the matching entry as selected.
 * generateBaseInfo parses the file with Gson, and merge applies the strings in order onto that
 * list and returns it.
 */
package com.zenlemex.chatapp.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.lormedex.calridex.utils.log.AppLog;
import com.gj.basemodule.utils.FileUtils;
import com.google.gson.Gson;
import com.zenlemex.login.model.MFConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaseInfoConvertor {


    @Nullable
    public static ArrayList<BaseInfoModel.BaseInfo> merge(List<String> arrays) {
        //开始合并数据
        ArrayList<BaseInfoModel.BaseInfo> userInfoArrayList;
        //拿到本地文件的数据
        userInfoArrayList = generateBaseInfo();
        // With no strings to apply, the catalogue is returned unchanged, and it may itself be
        // null.
        if (arrays == null || arrays.size() == 0) {
            return userInfoArrayList;
        }

        // Without a catalogue there is nothing to match against.
        if (userInfoArrayList == null || userInfoArrayList.isEmpty()) {
            return null;
        }

        for (String str : arrays) {
            List<String> kv = Arrays.asList(str.split("@"));
            // Each entry must split into exactly two parts: "height@170" gives name "height" and
            // value "170". Any malformed entry returns null for the whole merge, even after
            // earlier entries were applied.
            if (kv.size() != 2) {
                AppLog.log("mmmm", "后台下发格式错误");
                return null;
            }
            for (BaseInfoModel.BaseInfo info : userInfoArrayList) {
                if (kv.get(0).equals(info.name)) //名称匹配成功
                {
                    for (BaseInfoModel.Options options : info.options) {
                        // Values are compared as strings, so an int value 170 matches "170". The
                        // first matching option is taken, and a later entry for the same name
                        // overwrites it.
                        if (("" + options.value).equals(kv.get(1))) {
                            info.selectOptions = options;
                            break;
                        }
                    }
                }
            }
        }
        return userInfoArrayList;
    }

    /**
     * 拿到选项数据
     */
    @Nullable
    private static ArrayList<BaseInfoModel.BaseInfo> generateBaseInfo() {
        ArrayList<BaseInfoModel.BaseInfo> baseInfos;
        BaseInfoModel baseInfoModel;
        // A null file or empty content both give null, which merge treats as no catalogue.
        File file = MFConfig.getInstance().getLocalBaseInfoFile();
        if (file == null) {
            return null;
        } else {
            String baseInfoJson = FileUtils.readFile(file);
            if (TextUtils.isEmpty(baseInfoJson)) {
                return null;
            } else {
                baseInfoModel = new Gson().fromJson(baseInfoJson, BaseInfoModel.class);
                baseInfos = baseInfoModel.baseInfo;
                return baseInfos;
            }
        }
    }
}
