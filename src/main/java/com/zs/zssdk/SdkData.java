/*
 * Plain mutable records, one nested class per table that SdkCore creates (BaseData for sdkbase,
 * EventData for sdkevent, PageData for sdkpage, PhoneInfo for sdkphone), whose fields list the
 * same names in the same order as SdkCore's column strings. Each class is only private String
 * fields with a getter and a setter per field, with no constructor, checks or conversions, so
 * whatever code fills a record decides every value. Eight fields (ver, ak, ls, di, nt, ui, lt,
 * pte) appear in all four classes, and most fields of the other classes also appear in PhoneInfo.
 */
package com.zs.zssdk;

/**
 * The records the sdk keeps in its tables and reports. Field names are the column names and the
 * keys of the reported JSON.
 */
public class SdkData {

    /** One base record: the app, the device, its network and place at a moment. */
    public static class BaseData {
        /**
         * The fields follow the order of SdkCore's BASE_COLUMNS, and each name is also an sdkbase
         * column. Renaming or adding a field breaks that pairing unless the column list changes
         * too. SdkCore creates tables only in its helper's onCreate, and its onUpgrade does
         * nothing, so a database that already exists keeps the columns it was created with.
         */
        private String ver;
        private String ak;
        private String nwt;
        private String ls;
        private String di;
        private String nt;
        private String lat;
        private String lng;
        private String ip;
        private String ut;
        private String ui;
        private String lt;
        private String pte;
        /**
         * Every field is a String, and null until its setter runs, so a record built field by
         * field can be stored or reported with some values still null.
         */
        private String ar;

        /**
         * The getters return the stored reference unchanged, and no getter in these classes
         * computes or defaults a value.
         */
        public String getVer() {
            return ver;
        }

        /**
         * The setters store whatever they are given, including null or an empty string, with no
         * trimming or validation, and a later call replaces the value.
         */
        public void setVer(String ver) {
            this.ver = ver;
        }

        public String getAk() {
            return ak;
        }

        public void setAk(String ak) {
            this.ak = ak;
        }

        public String getNwt() {
            return nwt;
        }

        public void setNwt(String nwt) {
            this.nwt = nwt;
        }

        public String getLs() {
            return ls;
        }

        public void setLs(String ls) {
            this.ls = ls;
        }

        public String getDi() {
            return di;
        }

        public void setDi(String di) {
            this.di = di;
        }

        public String getNt() {
            return nt;
        }

        public void setNt(String nt) {
            this.nt = nt;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getUt() {
            return ut;
        }

        public void setUt(String ut) {
            this.ut = ut;
        }

        public String getUi() {
            return ui;
        }

        public void setUi(String ui) {
            this.ui = ui;
        }

        public String getLt() {
            return lt;
        }

        public void setLt(String lt) {
            this.lt = lt;
        }

        public String getPte() {
            return pte;
        }

        public void setPte(String pte) {
            this.pte = pte;
        }

        public String getAr() {
            return ar;
        }

        /**
         * Nothing is synchronized, so one record shared between threads needs outside coordination
         * while it is filled.
         */
        public void setAr(String ar) {
            this.ar = ar;
        }
    }

    /** One event the app recorded: its category (ct) and value (cv). */
    public static class EventData {
        /**
         * The order matches SdkCore's EVENT_COLUMNS. Only ct and cv are specific to this class.
         * The other eight fields are the ones that all four record classes share.
         */
        private String ver;
        private String ak;
        private String ls;
        private String di;
        private String nt;
        private String ct;
        private String cv;
        private String ui;
        private String lt;
        private String pte;

        /**
         * The value stored in ver goes to the ver column; SdkCore's DATA_VERSION describes that
         * column as the version of the record layout.
         */
        public String getVer() {
            return ver;
        }

        public void setVer(String ver) {
            this.ver = ver;
        }

        public String getAk() {
            return ak;
        }

        public void setAk(String ak) {
            this.ak = ak;
        }

        public String getLs() {
            return ls;
        }

        public void setLs(String ls) {
            this.ls = ls;
        }

        public String getDi() {
            return di;
        }

        public void setDi(String di) {
            this.di = di;
        }

        public String getNt() {
            return nt;
        }

        public void setNt(String nt) {
            this.nt = nt;
        }

        public String getCt() {
            return ct;
        }

        public void setCt(String ct) {
            this.ct = ct;
        }

        public String getCv() {
            return cv;
        }

        public void setCv(String cv) {
            this.cv = cv;
        }

        public String getUi() {
            return ui;
        }

        public void setUi(String ui) {
            this.ui = ui;
        }

        public String getLt() {
            return lt;
        }

        public void setLt(String lt) {
            this.lt = lt;
        }

        public String getPte() {
            return pte;
        }

        public void setPte(String pte) {
            this.pte = pte;
        }
    }

    /** One page visit: the page name (pn), its start (ps), time spent (pt) and the page before (rf). */
    public static class PageData {
        /**
         * The order matches SdkCore's PAGE_COLUMNS. Unlike the other classes, ui comes second
         * here, so code that writes columns by position has to follow this order rather than the
         * order of another class.
         */
        private String ver;
        private String ui;
        private String ak;
        private String ls;
        private String di;
        private String nt;
        private String pn;
        private String ps;
        private String pt;
        private String rf;
        private String lt;
        private String pte;

        /**
         * As in the other classes, the getters and setters below only read and write the field of
         * the same name.
         */
        public String getVer() {
            return ver;
        }

        public void setVer(String ver) {
            this.ver = ver;
        }

        public String getUi() {
            return ui;
        }

        public void setUi(String ui) {
            this.ui = ui;
        }

        public String getAk() {
            return ak;
        }

        public void setAk(String ak) {
            this.ak = ak;
        }

        public String getLs() {
            return ls;
        }

        public void setLs(String ls) {
            this.ls = ls;
        }

        public String getDi() {
            return di;
        }

        public void setDi(String di) {
            this.di = di;
        }

        public String getNt() {
            return nt;
        }

        public void setNt(String nt) {
            this.nt = nt;
        }

        public String getPn() {
            return pn;
        }

        public void setPn(String pn) {
            this.pn = pn;
        }

        /**
         * ps and pt are plain Strings like every other field, so any number or time placed in them
         * has to be turned into text by the caller.
         */
        public String getPs() {
            return ps;
        }

        public void setPs(String ps) {
            this.ps = ps;
        }

        public String getPt() {
            return pt;
        }

        public void setPt(String pt) {
            this.pt = pt;
        }

        public String getRf() {
            return rf;
        }

        public void setRf(String rf) {
            this.rf = rf;
        }

        public String getLt() {
            return lt;
        }

        public void setLt(String lt) {
            this.lt = lt;
        }

        public String getPte() {
            return pte;
        }

        public void setPte(String pte) {
            this.pte = pte;
        }
    }

    /** The phone and app facts sent with each report. */
    public static class PhoneInfo {
        /**
         * The order matches SdkCore's PHONE_COLUMNS, the longest of the four, with forty-two
         * columns. PhoneInfo holds every BaseData field except ut, and it also has pn, which
         * PageData uses as well.
         */
        private String ver;
        private String ai;
        private String bd;
        private String cpu;
        private String md;
        private String mf;
        private String dp;
        private String gv;
        private String pd;
        private String res;
        private String sv;
        private String im;
        private String nb;
        private String mc;
        private String ni;
        private String ssn;
        private String nwt;
        private String lat;
        private String lng;
        private String ar;
        private String ip;
        private String ak;
        private String av;
        private String avc;
        private String cl;
        private String ui;
        private String lt;
        private String nt;
        private String ls;
        private String di;
        private String dis;
        private String dio;
        private String dios;
        private String pte;
        private String ct;
        private String tz;
        private String os;
        private String cty;
        private String lgg;
        private String pn;
        private String sdkt;
        private String sdkv;

        /**
         * The accessors below follow the same pattern as in the other classes: the getter returns
         * the field and the setter overwrites it.
         */
        public String getVer() {
            return ver;
        }

        public void setVer(String ver) {
            this.ver = ver;
        }

        public String getAi() {
            return ai;
        }

        public void setAi(String ai) {
            this.ai = ai;
        }

        public String getBd() {
            return bd;
        }

        public void setBd(String bd) {
            this.bd = bd;
        }

        public String getCpu() {
            return cpu;
        }

        public void setCpu(String cpu) {
            this.cpu = cpu;
        }

        public String getMd() {
            return md;
        }

        public void setMd(String md) {
            this.md = md;
        }

        public String getMf() {
            return mf;
        }

        public void setMf(String mf) {
            this.mf = mf;
        }

        public String getDp() {
            return dp;
        }

        public void setDp(String dp) {
            this.dp = dp;
        }

        public String getGv() {
            return gv;
        }

        public void setGv(String gv) {
            this.gv = gv;
        }

        public String getPd() {
            return pd;
        }

        public void setPd(String pd) {
            this.pd = pd;
        }

        public String getRes() {
            return res;
        }

        public void setRes(String res) {
            this.res = res;
        }

        public String getSv() {
            return sv;
        }

        public void setSv(String sv) {
            this.sv = sv;
        }

        /**
         * im, mc, ni and the other fields store the given text as is, and no format is imposed
         * here.
         */
        public String getIm() {
            return im;
        }

        public void setIm(String im) {
            this.im = im;
        }

        public String getNb() {
            return nb;
        }

        public void setNb(String nb) {
            this.nb = nb;
        }

        public String getMc() {
            return mc;
        }

        public void setMc(String mc) {
            this.mc = mc;
        }

        public String getNi() {
            return ni;
        }

        public void setNi(String ni) {
            this.ni = ni;
        }

        public String getSsn() {
            return ssn;
        }

        public void setSsn(String ssn) {
            this.ssn = ssn;
        }

        public String getNwt() {
            return nwt;
        }

        public void setNwt(String nwt) {
            this.nwt = nwt;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getAr() {
            return ar;
        }

        public void setAr(String ar) {
            this.ar = ar;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getAk() {
            return ak;
        }

        public void setAk(String ak) {
            this.ak = ak;
        }

        public String getAv() {
            return av;
        }

        public void setAv(String av) {
            this.av = av;
        }

        public String getAvc() {
            return avc;
        }

        public void setAvc(String avc) {
            this.avc = avc;
        }

        public String getCl() {
            return cl;
        }

        public void setCl(String cl) {
            this.cl = cl;
        }

        public String getUi() {
            return ui;
        }

        public void setUi(String ui) {
            this.ui = ui;
        }

        public String getLt() {
            return lt;
        }

        public void setLt(String lt) {
            this.lt = lt;
        }

        public String getNt() {
            return nt;
        }

        public void setNt(String nt) {
            this.nt = nt;
        }

        public String getLs() {
            return ls;
        }

        public void setLs(String ls) {
            this.ls = ls;
        }

        public String getDi() {
            return di;
        }

        public void setDi(String di) {
            this.di = di;
        }

        public String getDis() {
            return dis;
        }

        public void setDis(String dis) {
            this.dis = dis;
        }

        public String getDio() {
            return dio;
        }

        public void setDio(String dio) {
            this.dio = dio;
        }

        public String getDios() {
            return dios;
        }

        public void setDios(String dios) {
            this.dios = dios;
        }

        public String getPte() {
            return pte;
        }

        public void setPte(String pte) {
            this.pte = pte;
        }

        /**
         * ct in PhoneInfo is its own field and is not tied to EventData's ct, because these
         * classes never copy values between each other.
         */
        public String getCt() {
            return ct;
        }

        public void setCt(String ct) {
            this.ct = ct;
        }

        public String getTz() {
            return tz;
        }

        public void setTz(String tz) {
            this.tz = tz;
        }

        public String getOs() {
            return os;
        }

        public void setOs(String os) {
            this.os = os;
        }

        public String getCty() {
            return cty;
        }

        public void setCty(String cty) {
            this.cty = cty;
        }

        public String getLgg() {
            return lgg;
        }

        public void setLgg(String lgg) {
            this.lgg = lgg;
        }

        public String getPn() {
            return pn;
        }

        public void setPn(String pn) {
            this.pn = pn;
        }

        /**
         * sdkt and sdkv are stored like the rest. Which values they get is decided by the code
         * that fills the record, not by this class.
         */
        public String getSdkt() {
            return sdkt;
        }

        public void setSdkt(String sdkt) {
            this.sdkt = sdkt;
        }

        public String getSdkv() {
            return sdkv;
        }

        /**
         * The last setter fills the last sdkphone column, so a PhoneInfo with every setter called
         * has a value for each column of that table.
         */
        public void setSdkv(String sdkv) {
            this.sdkv = sdkv;
        }
    }

}
