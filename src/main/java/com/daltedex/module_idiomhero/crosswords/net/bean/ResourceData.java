package com.daltedex.module_idiomhero.crosswords.net.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of idiom_master/config: the newest material pack of a type. zip_list holds the URLs of
 * the zips to unpack, json_url the URL of the title list (lottie_json_data.json).
 */
public class ResourceData {

    @SerializedName("version")
    public int version;

    @SerializedName("zip_list")
    public List<String> zip_list;

    @SerializedName("json_url")
    public String json_url;

    @Override
    public String toString() {
        return "ResourceData{" +
                "version=" + version +
                ", zip_list=" + zip_list +
                ", json_url='" + json_url + '\'' +
                '}';
    }
}
