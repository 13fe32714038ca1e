/*
 * Holds one app's cache-cleaning record: its package, display name, candidate paths with sizes,
 * total junk size and route strings, filled in through setters and read back through getters.
 * Getters return the live lists, so a caller that modifies them changes this record.
 */
package com.cloud.cleanjunksdk.cache;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 该类用于缓存的清理
 */
public class CacheBean {

    protected String PackageName = ""; //包名

    protected String appName = ""; //应用名称

    protected ArrayList<PathBean> pathBeen = new ArrayList<>();//路径集合

    protected long size; //垃圾大小

    //路由集合
    protected ArrayList<String> routes = new ArrayList<>();
    protected String routesS = "";
    //md5Package
    protected String MD564Package = "";

    public String getAppName() {
        return appName;
    }

    public String getMD564Package() {
        return MD564Package;
    }

    public String getPackageName() {
        return PackageName;
    }

    public ArrayList<PathBean> getPathBeen() {
        return pathBeen;
    }

    public ArrayList<String> getRoutes() {
        return routes;
    }

    public String getRoutesS() {
        return routesS;
    }

    public long getSize() {
        return size;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setMD564Package(String MD564Package) {
        this.MD564Package = MD564Package;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public void setPathBeen(ArrayList<PathBean> pathBeen) {
        this.pathBeen = pathBeen;
    }

    /**
     * Appends to the existing list rather than replacing it, so two calls keep both batches,
     * duplicates included; a null array throws from Collections.addAll.
     */
    public void setRoutes(String[] routes) {
        Collections.addAll(this.routes, routes);
    }

    public void setRoutesS(String routesS) {
        this.routesS = routesS;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Routes, routesS and MD564Package are not part of this text.
     */
    @Override
    public String toString() {
        return "CacheBean{" +
                "PackageName='" + PackageName + '\'' +
                ", appName='" + appName + '\'' +
                ", pathBeen=" + pathBeen +
                ", size=" + size +
                '}';
    }

}
