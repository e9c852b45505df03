package com.talvetra.evapp.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.talvetra.core.ValueHolder;

public class Result implements Parcelable {

    public ValueHolder value1;
    public ValueHolder value2;
    public ValueHolder value3;
    public ValueHolder value4;
    public ValueHolder value5;
    public ValueHolder value6;
    public ValueHolder value7;
    public ValueHolder value8;
    public ValueHolder value9;
    public ValueHolder value10;
    public ValueHolder value11;
    public ValueHolder value12;
    public ValueHolder value13;
    public ValueHolder value14;
    public ValueHolder value15;
    public ValueHolder value16;
    public ValueHolder value17;
    public ValueHolder value18;
    public ValueHolder value19;
    public ValueHolder value20;
    public ValueHolder value21;
    public ValueHolder value22;
    public ValueHolder value23;
    public ValueHolder value24;
    public ValueHolder value25;
    public ValueHolder value26;
    public ValueHolder value27;
    public ValueHolder value28;
    public ValueHolder value29;
    public ValueHolder value30;
    public ValueHolder value31;
    public ValueHolder value32;
    public ValueHolder value33;
    public ValueHolder value34;
    public ValueHolder value35;
    public ValueHolder value36;
    public ValueHolder value37;
    public ValueHolder value38;
    public ValueHolder value39;
    public ValueHolder value40;
    public ValueHolder value41;
    public ValueHolder value42;
    public ValueHolder value43;
    public ValueHolder value44;
    public ValueHolder value45;
    public ValueHolder value46;
    public ValueHolder value47;
    public ValueHolder value48;
    public ValueHolder value49;
    public ValueHolder value50;
    public ValueHolder value51;
    public ValueHolder value52;
    public ValueHolder value53;
    public ValueHolder value54;
    public ValueHolder value55;
    public ValueHolder value56;
    public ValueHolder value57;
    public ValueHolder value58;
    public ValueHolder value59;
    public ValueHolder value60;
    public ValueHolder value61;
    public ValueHolder value62;
    public ValueHolder value63;
    public ValueHolder value64;
    public ValueHolder value65;
    public ValueHolder value66;
    public ValueHolder value67;
    public ValueHolder value68;
    public ValueHolder value69;
    public ValueHolder value70;
    public ValueHolder value71;
    public ValueHolder value72;
    public ValueHolder value73;
    public ValueHolder value74;
    public ValueHolder value75;
    public ValueHolder value76;
    public ValueHolder value77;
    public ValueHolder value78;
    public ValueHolder value79;
    public ValueHolder value80;
    public ValueHolder value81;
    public ValueHolder value82;
    public ValueHolder value83;
    public ValueHolder value84;
    public ValueHolder value85;
    public ValueHolder value86;
    public ValueHolder value87;
    public ValueHolder value88;
    public ValueHolder value89;
    public ValueHolder value90;
    public ValueHolder value91;
    public ValueHolder value92;
    public ValueHolder value93;
    public ValueHolder value94;
    public ValueHolder value95;
    public ValueHolder value96;
    public ValueHolder value97;
    public ValueHolder value98;
    public ValueHolder value99;
    public ValueHolder value100;
    public ValueHolder value101;
    public ValueHolder value102;
    public ValueHolder value103;
    public ValueHolder value104;
    public ValueHolder value105;
    public ValueHolder value106;
    public ValueHolder value107;
    public ValueHolder value108;
    public ValueHolder value109;
    public ValueHolder value110;
    public ValueHolder value111;
    public ValueHolder value112;
    public ValueHolder value113;
    public ValueHolder value114;
    public ValueHolder value115;
    public ValueHolder value116;
    public ValueHolder value117;
    public ValueHolder value118;
    public ValueHolder value119;
    public ValueHolder value120;
    public ValueHolder value121;
    public ValueHolder value122;
    public ValueHolder value123;
    public ValueHolder value124;
    public ValueHolder value125;
    public ValueHolder value126;
    public ValueHolder value127;
    public ValueHolder value128;
    public ValueHolder value129;
    public ValueHolder value130;
    public ValueHolder value131;
    public ValueHolder value132;
    public ValueHolder value133;
    public ValueHolder value134;
    public ValueHolder value135;
    public ValueHolder value136;
    public ValueHolder value137;
    public ValueHolder value138;
    public ValueHolder value139;
    public ValueHolder value140;
    public ValueHolder value141;
    public ValueHolder value142;
    public ValueHolder value143;
    public ValueHolder value144;
    public ValueHolder value145;
    public ValueHolder value146;
    public ValueHolder value147;
    public ValueHolder value148;
    public ValueHolder value149;
    public ValueHolder value150;
    public ValueHolder value151;
    public ValueHolder value152;
    public ValueHolder value153;
    public ValueHolder value154;
    public ValueHolder value155;
    public ValueHolder value156;
    public ValueHolder value157;
    public ValueHolder value158;
    public ValueHolder value159;
    public ValueHolder value160;
    public ValueHolder value161;
    public ValueHolder value162;
    public ValueHolder value163;
    public ValueHolder value164;
    public ValueHolder value165;
    public ValueHolder value166;
    public ValueHolder value167;
    public ValueHolder value168;
    public ValueHolder value169;
    public ValueHolder value170;
    public ValueHolder value171;
    public ValueHolder value172;
    public ValueHolder value173;
    public ValueHolder value174;
    public ValueHolder value175;
    public ValueHolder value176;
    public ValueHolder value177;
    public ValueHolder value178;
    public ValueHolder value179;
    public ValueHolder value180;
    public ValueHolder value181;
    public ValueHolder value182;
    public ValueHolder value183;
    public ValueHolder value184;

    /**
     * Used by the platform to build Result instances from a parcel. It is declared with the raw
     * Creator type.
     */
    public static final Creator CREATOR = new ResultCreator();

    /**
     * Gives all 184 fields their own empty ValueHolder, so later code can call get() and set() on
     * any field without a null check on the holder itself.
     */
    public Result() {
        this.value1 = new ValueHolder();
        this.value2 = new ValueHolder();
        this.value3 = new ValueHolder();
        this.value4 = new ValueHolder();
        this.value5 = new ValueHolder();
        this.value6 = new ValueHolder();
        this.value7 = new ValueHolder();
        this.value8 = new ValueHolder();
        this.value9 = new ValueHolder();
        this.value10 = new ValueHolder();
        this.value11 = new ValueHolder();
        this.value12 = new ValueHolder();
        this.value13 = new ValueHolder();
        this.value14 = new ValueHolder();
        this.value15 = new ValueHolder();
        this.value16 = new ValueHolder();
        this.value17 = new ValueHolder();
        this.value18 = new ValueHolder();
        this.value19 = new ValueHolder();
        this.value20 = new ValueHolder();
        this.value21 = new ValueHolder();
        this.value22 = new ValueHolder();
        this.value23 = new ValueHolder();
        this.value24 = new ValueHolder();
        this.value25 = new ValueHolder();
        this.value26 = new ValueHolder();
        this.value27 = new ValueHolder();
        this.value28 = new ValueHolder();
        this.value29 = new ValueHolder();
        this.value30 = new ValueHolder();
        this.value31 = new ValueHolder();
        this.value32 = new ValueHolder();
        this.value33 = new ValueHolder();
        this.value34 = new ValueHolder();
        this.value35 = new ValueHolder();
        this.value36 = new ValueHolder();
        this.value37 = new ValueHolder();
        this.value38 = new ValueHolder();
        this.value39 = new ValueHolder();
        this.value40 = new ValueHolder();
        this.value41 = new ValueHolder();
        this.value42 = new ValueHolder();
        this.value43 = new ValueHolder();
        this.value44 = new ValueHolder();
        this.value45 = new ValueHolder();
        this.value46 = new ValueHolder();
        this.value47 = new ValueHolder();
        this.value48 = new ValueHolder();
        this.value49 = new ValueHolder();
        this.value50 = new ValueHolder();
        this.value51 = new ValueHolder();
        this.value52 = new ValueHolder();
        this.value53 = new ValueHolder();
        this.value54 = new ValueHolder();
        this.value55 = new ValueHolder();
        this.value56 = new ValueHolder();
        this.value57 = new ValueHolder();
        this.value58 = new ValueHolder();
        this.value59 = new ValueHolder();
        this.value60 = new ValueHolder();
        this.value61 = new ValueHolder();
        this.value62 = new ValueHolder();
        this.value63 = new ValueHolder();
        this.value64 = new ValueHolder();
        this.value65 = new ValueHolder();
        this.value66 = new ValueHolder();
        this.value67 = new ValueHolder();
        this.value68 = new ValueHolder();
        this.value69 = new ValueHolder();
        this.value70 = new ValueHolder();
        this.value71 = new ValueHolder();
        this.value72 = new ValueHolder();
        this.value73 = new ValueHolder();
        this.value74 = new ValueHolder();
        this.value75 = new ValueHolder();
        this.value76 = new ValueHolder();
        this.value77 = new ValueHolder();
        this.value78 = new ValueHolder();
        this.value79 = new ValueHolder();
        this.value80 = new ValueHolder();
        this.value81 = new ValueHolder();
        this.value82 = new ValueHolder();
        this.value83 = new ValueHolder();
        this.value84 = new ValueHolder();
        this.value85 = new ValueHolder();
        this.value86 = new ValueHolder();
        this.value87 = new ValueHolder();
        this.value88 = new ValueHolder();
        this.value89 = new ValueHolder();
        this.value90 = new ValueHolder();
        this.value91 = new ValueHolder();
        this.value92 = new ValueHolder();
        this.value93 = new ValueHolder();
        this.value94 = new ValueHolder();
        this.value95 = new ValueHolder();
        this.value96 = new ValueHolder();
        this.value97 = new ValueHolder();
        this.value98 = new ValueHolder();
        this.value99 = new ValueHolder();
        this.value100 = new ValueHolder();
        this.value101 = new ValueHolder();
        this.value102 = new ValueHolder();
        this.value103 = new ValueHolder();
        this.value104 = new ValueHolder();
        this.value105 = new ValueHolder();
        this.value106 = new ValueHolder();
        this.value107 = new ValueHolder();
        this.value108 = new ValueHolder();
        this.value109 = new ValueHolder();
        this.value110 = new ValueHolder();
        this.value111 = new ValueHolder();
        this.value112 = new ValueHolder();
        this.value113 = new ValueHolder();
        this.value114 = new ValueHolder();
        this.value115 = new ValueHolder();
        this.value116 = new ValueHolder();
        this.value117 = new ValueHolder();
        this.value118 = new ValueHolder();
        this.value119 = new ValueHolder();
        this.value120 = new ValueHolder();
        this.value121 = new ValueHolder();
        this.value122 = new ValueHolder();
        this.value123 = new ValueHolder();
        this.value124 = new ValueHolder();
        this.value125 = new ValueHolder();
        this.value126 = new ValueHolder();
        this.value127 = new ValueHolder();
        this.value128 = new ValueHolder();
        this.value129 = new ValueHolder();
        this.value130 = new ValueHolder();
        this.value131 = new ValueHolder();
        this.value132 = new ValueHolder();
        this.value133 = new ValueHolder();
        this.value134 = new ValueHolder();
        this.value135 = new ValueHolder();
        this.value136 = new ValueHolder();
        this.value137 = new ValueHolder();
        this.value138 = new ValueHolder();
        this.value139 = new ValueHolder();
        this.value140 = new ValueHolder();
        this.value141 = new ValueHolder();
        this.value142 = new ValueHolder();
        this.value143 = new ValueHolder();
        this.value144 = new ValueHolder();
        this.value145 = new ValueHolder();
        this.value146 = new ValueHolder();
        this.value147 = new ValueHolder();
        this.value148 = new ValueHolder();
        this.value149 = new ValueHolder();
        this.value150 = new ValueHolder();
        this.value151 = new ValueHolder();
        this.value152 = new ValueHolder();
        this.value153 = new ValueHolder();
        this.value154 = new ValueHolder();
        this.value155 = new ValueHolder();
        this.value156 = new ValueHolder();
        this.value157 = new ValueHolder();
        this.value158 = new ValueHolder();
        this.value159 = new ValueHolder();
        this.value160 = new ValueHolder();
        this.value161 = new ValueHolder();
        this.value162 = new ValueHolder();
        this.value163 = new ValueHolder();
        this.value164 = new ValueHolder();
        this.value165 = new ValueHolder();
        this.value166 = new ValueHolder();
        this.value167 = new ValueHolder();
        this.value168 = new ValueHolder();
        this.value169 = new ValueHolder();
        this.value170 = new ValueHolder();
        this.value171 = new ValueHolder();
        this.value172 = new ValueHolder();
        this.value173 = new ValueHolder();
        this.value174 = new ValueHolder();
        this.value175 = new ValueHolder();
        this.value176 = new ValueHolder();
        this.value177 = new ValueHolder();
        this.value178 = new ValueHolder();
        this.value179 = new ValueHolder();
        this.value180 = new ValueHolder();
        this.value181 = new ValueHolder();
        this.value182 = new ValueHolder();
        this.value183 = new ValueHolder();
        this.value184 = new ValueHolder();
    }

    /* Fills every unset value except value1 with "N/A" or a zero number. */
    public static Result applyDefaults(final Result r) {
        if (r.value2.get() == null) { r.value2.set("N/A"); }
        if (r.value3.get() == null) { r.value3.set("N/A"); }
        if (r.value4.get() == null) { r.value4.set("N/A"); }
        if (r.value5.get() == null) { r.value5.set("N/A"); }
        if (r.value6.get() == null) { r.value6.set("N/A"); }
        if (r.value7.get() == null) { r.value7.set("N/A"); }
        if (r.value8.get() == null) { r.value8.set("N/A"); }
        if (r.value9.get() == null) { r.value9.set("N/A"); }
        // value10 and value11 get a Double and value12 an Integer. This matches the
        // readDouble/readInt types in Result(Parcel) and the casts in writeToParcel. A "N/A"
        // string here would fail those casts when writing.
        if (r.value10.get() == null) { r.value10.set(0.0); }
        if (r.value11.get() == null) { r.value11.set(0.0); }
        if (r.value12.get() == null) { r.value12.set(0); }
        if (r.value13.get() == null) { r.value13.set("N/A"); }
        if (r.value14.get() == null) { r.value14.set("N/A"); }
        if (r.value15.get() == null) { r.value15.set("N/A"); }
        if (r.value16.get() == null) { r.value16.set("N/A"); }
        if (r.value17.get() == null) { r.value17.set("N/A"); }
        if (r.value18.get() == null) { r.value18.set("N/A"); }
        if (r.value19.get() == null) { r.value19.set("N/A"); }
        if (r.value20.get() == null) { r.value20.set("N/A"); }
        if (r.value21.get() == null) { r.value21.set("N/A"); }
        if (r.value22.get() == null) { r.value22.set("N/A"); }
        if (r.value23.get() == null) { r.value23.set("N/A"); }
        if (r.value24.get() == null) { r.value24.set("N/A"); }
        if (r.value25.get() == null) { r.value25.set("N/A"); }
        if (r.value26.get() == null) { r.value26.set("N/A"); }
        if (r.value27.get() == null) { r.value27.set("N/A"); }
        if (r.value28.get() == null) { r.value28.set("N/A"); }
        if (r.value29.get() == null) { r.value29.set("N/A"); }
        if (r.value30.get() == null) { r.value30.set("N/A"); }
        if (r.value31.get() == null) { r.value31.set("N/A"); }
        if (r.value32.get() == null) { r.value32.set("N/A"); }
        if (r.value33.get() == null) { r.value33.set("N/A"); }
        if (r.value34.get() == null) { r.value34.set("N/A"); }
        if (r.value35.get() == null) { r.value35.set("N/A"); }
        if (r.value36.get() == null) { r.value36.set("N/A"); }
        if (r.value37.get() == null) { r.value37.set("N/A"); }
        if (r.value38.get() == null) { r.value38.set("N/A"); }
        if (r.value39.get() == null) { r.value39.set("N/A"); }
        if (r.value40.get() == null) { r.value40.set("N/A"); }
        if (r.value41.get() == null) { r.value41.set("N/A"); }
        if (r.value42.get() == null) { r.value42.set("N/A"); }
        if (r.value43.get() == null) { r.value43.set("N/A"); }
        if (r.value44.get() == null) { r.value44.set("N/A"); }
        if (r.value45.get() == null) { r.value45.set("N/A"); }
        if (r.value46.get() == null) { r.value46.set("N/A"); }
        if (r.value47.get() == null) { r.value47.set("N/A"); }
        if (r.value48.get() == null) { r.value48.set("N/A"); }
        if (r.value49.get() == null) { r.value49.set("N/A"); }
        if (r.value50.get() == null) { r.value50.set("N/A"); }
        if (r.value51.get() == null) { r.value51.set("N/A"); }
        if (r.value52.get() == null) { r.value52.set("N/A"); }
        if (r.value53.get() == null) { r.value53.set("N/A"); }
        if (r.value54.get() == null) { r.value54.set("N/A"); }
        if (r.value55.get() == null) { r.value55.set("N/A"); }
        if (r.value56.get() == null) { r.value56.set("N/A"); }
        if (r.value57.get() == null) { r.value57.set("N/A"); }
        if (r.value58.get() == null) { r.value58.set("N/A"); }
        if (r.value59.get() == null) { r.value59.set("N/A"); }
        if (r.value60.get() == null) { r.value60.set("N/A"); }
        if (r.value61.get() == null) { r.value61.set("N/A"); }
        if (r.value62.get() == null) { r.value62.set("N/A"); }
        if (r.value63.get() == null) { r.value63.set("N/A"); }
        if (r.value64.get() == null) { r.value64.set("N/A"); }
        if (r.value65.get() == null) { r.value65.set("N/A"); }
        if (r.value66.get() == null) { r.value66.set("N/A"); }
        if (r.value67.get() == null) { r.value67.set("N/A"); }
        if (r.value68.get() == null) { r.value68.set("N/A"); }
        if (r.value69.get() == null) { r.value69.set("N/A"); }
        if (r.value70.get() == null) { r.value70.set("N/A"); }
        if (r.value71.get() == null) { r.value71.set("N/A"); }
        if (r.value72.get() == null) { r.value72.set("N/A"); }
        if (r.value73.get() == null) { r.value73.set("N/A"); }
        if (r.value74.get() == null) { r.value74.set("N/A"); }
        if (r.value75.get() == null) { r.value75.set("N/A"); }
        if (r.value76.get() == null) { r.value76.set("N/A"); }
        if (r.value77.get() == null) { r.value77.set("N/A"); }
        if (r.value78.get() == null) { r.value78.set("N/A"); }
        if (r.value79.get() == null) { r.value79.set("N/A"); }
        if (r.value80.get() == null) { r.value80.set("N/A"); }
        if (r.value81.get() == null) { r.value81.set("N/A"); }
        if (r.value82.get() == null) { r.value82.set("N/A"); }
        if (r.value83.get() == null) { r.value83.set("N/A"); }
        if (r.value84.get() == null) { r.value84.set("N/A"); }
        if (r.value85.get() == null) { r.value85.set("N/A"); }
        if (r.value86.get() == null) { r.value86.set("N/A"); }
        if (r.value87.get() == null) { r.value87.set("N/A"); }
        if (r.value88.get() == null) { r.value88.set("N/A"); }
        if (r.value89.get() == null) { r.value89.set("N/A"); }
        if (r.value90.get() == null) { r.value90.set("N/A"); }
        if (r.value91.get() == null) { r.value91.set("N/A"); }
        // value92 is one of the three int fields, so it defaults to 0 rather than "N/A".
        if (r.value92.get() == null) { r.value92.set(0); }
        if (r.value93.get() == null) { r.value93.set("N/A"); }
        if (r.value94.get() == null) { r.value94.set("N/A"); }
        if (r.value95.get() == null) { r.value95.set("N/A"); }
        if (r.value96.get() == null) { r.value96.set("N/A"); }
        if (r.value97.get() == null) { r.value97.set("N/A"); }
        if (r.value98.get() == null) { r.value98.set("N/A"); }
        if (r.value99.get() == null) { r.value99.set("N/A"); }
        if (r.value100.get() == null) { r.value100.set("N/A"); }
        if (r.value101.get() == null) { r.value101.set("N/A"); }
        if (r.value102.get() == null) { r.value102.set("N/A"); }
        if (r.value103.get() == null) { r.value103.set("N/A"); }
        if (r.value104.get() == null) { r.value104.set("N/A"); }
        if (r.value105.get() == null) { r.value105.set("N/A"); }
        if (r.value106.get() == null) { r.value106.set("N/A"); }
        if (r.value107.get() == null) { r.value107.set("N/A"); }
        if (r.value108.get() == null) { r.value108.set("N/A"); }
        if (r.value109.get() == null) { r.value109.set("N/A"); }
        if (r.value110.get() == null) { r.value110.set("N/A"); }
        if (r.value111.get() == null) { r.value111.set("N/A"); }
        if (r.value112.get() == null) { r.value112.set("N/A"); }
        if (r.value113.get() == null) { r.value113.set("N/A"); }
        if (r.value114.get() == null) { r.value114.set("N/A"); }
        if (r.value115.get() == null) { r.value115.set("N/A"); }
        if (r.value116.get() == null) { r.value116.set("N/A"); }
        if (r.value117.get() == null) { r.value117.set("N/A"); }
        if (r.value118.get() == null) { r.value118.set("N/A"); }
        if (r.value119.get() == null) { r.value119.set("N/A"); }
        if (r.value120.get() == null) { r.value120.set("N/A"); }
        if (r.value121.get() == null) { r.value121.set("N/A"); }
        if (r.value122.get() == null) { r.value122.set("N/A"); }
        if (r.value123.get() == null) { r.value123.set("N/A"); }
        if (r.value124.get() == null) { r.value124.set("N/A"); }
        if (r.value125.get() == null) { r.value125.set("N/A"); }
        if (r.value126.get() == null) { r.value126.set("N/A"); }
        if (r.value127.get() == null) { r.value127.set("N/A"); }
        if (r.value128.get() == null) { r.value128.set("N/A"); }
        if (r.value129.get() == null) { r.value129.set("N/A"); }
        if (r.value130.get() == null) { r.value130.set("N/A"); }
        if (r.value131.get() == null) { r.value131.set("N/A"); }
        if (r.value132.get() == null) { r.value132.set("N/A"); }
        if (r.value133.get() == null) { r.value133.set("N/A"); }
        if (r.value134.get() == null) { r.value134.set("N/A"); }
        if (r.value135.get() == null) { r.value135.set("N/A"); }
        if (r.value136.get() == null) { r.value136.set("N/A"); }
        if (r.value137.get() == null) { r.value137.set("N/A"); }
        if (r.value138.get() == null) { r.value138.set("N/A"); }
        if (r.value139.get() == null) { r.value139.set("N/A"); }
        if (r.value140.get() == null) { r.value140.set("N/A"); }
        if (r.value141.get() == null) { r.value141.set("N/A"); }
        if (r.value142.get() == null) { r.value142.set("N/A"); }
        if (r.value143.get() == null) { r.value143.set("N/A"); }
        if (r.value144.get() == null) { r.value144.set("N/A"); }
        if (r.value145.get() == null) { r.value145.set("N/A"); }
        if (r.value146.get() == null) { r.value146.set("N/A"); }
        if (r.value147.get() == null) { r.value147.set("N/A"); }
        if (r.value148.get() == null) { r.value148.set("N/A"); }
        if (r.value149.get() == null) { r.value149.set("N/A"); }
        if (r.value150.get() == null) { r.value150.set("N/A"); }
        if (r.value151.get() == null) { r.value151.set("N/A"); }
        if (r.value152.get() == null) { r.value152.set("N/A"); }
        if (r.value153.get() == null) { r.value153.set("N/A"); }
        if (r.value154.get() == null) { r.value154.set("N/A"); }
        if (r.value155.get() == null) { r.value155.set("N/A"); }
        if (r.value156.get() == null) { r.value156.set("N/A"); }
        if (r.value157.get() == null) { r.value157.set("N/A"); }
        if (r.value158.get() == null) { r.value158.set("N/A"); }
        if (r.value159.get() == null) { r.value159.set("N/A"); }
        if (r.value160.get() == null) { r.value160.set("N/A"); }
        if (r.value161.get() == null) { r.value161.set("N/A"); }
        if (r.value162.get() == null) { r.value162.set("N/A"); }
        if (r.value163.get() == null) { r.value163.set("N/A"); }
        if (r.value164.get() == null) { r.value164.set("N/A"); }
        if (r.value165.get() == null) { r.value165.set("N/A"); }
        if (r.value166.get() == null) { r.value166.set("N/A"); }
        if (r.value167.get() == null) { r.value167.set("N/A"); }
        if (r.value168.get() == null) { r.value168.set("N/A"); }
        if (r.value169.get() == null) { r.value169.set("N/A"); }
        if (r.value170.get() == null) { r.value170.set("N/A"); }
        if (r.value171.get() == null) { r.value171.set("N/A"); }
        // value172 is the last int field and defaults to 0, like value12 and value92.
        if (r.value172.get()== null) { r.value172.set(0); }
        if (r.value173.get() == null) { r.value173.set("N/A"); }
        if (r.value174.get() == null) { r.value174.set("N/A"); }
        if (r.value175.get() == null) { r.value175.set("N/A"); }
        if (r.value176.get() == null) { r.value176.set("N/A"); }
        if (r.value177.get() == null) { r.value177.set("N/A"); }
        if (r.value178.get() == null) { r.value178.set("N/A"); }
        if (r.value179.get() == null) { r.value179.set("N/A"); }
        if (r.value180.get() == null) { r.value180.set("N/A"); }
        if (r.value181.get() == null) { r.value181.set("N/A"); }
        if (r.value182.get() == null) { r.value182.set("N/A"); }
        if (r.value183.get() == null) { r.value183.set("N/A"); }
        if (r.value184.get() == null) { r.value184.set("N/A"); }
        return r;
    }

    /**
     * Rebuilds a Result from a parcel written by writeToParcel. Reads must follow exactly the
     * write order and types there: 8 strings (value2-9), 2 doubles (value10-11), 1 int (value12),
     * then strings with ints at value92 and value172. A change to either list without the other
     * shifts every later read onto the wrong field.
     */
    public Result(final Parcel in) {
        // Runs the no-argument constructor first so every holder exists. Fields that are never
        // read here (value1, value26-35, value44, value61-62 and the others skipped below) come
        // back as fresh, empty holders rather than null references.
        this();
        Log.i("EVAPP", "Parcel constructor");
        this.value2.set(in.readString());
        this.value3.set(in.readString());
        this.value4.set(in.readString());
        this.value5.set(in.readString());
        this.value6.set(in.readString());
        this.value7.set(in.readString());
        this.value8.set(in.readString());
        this.value9.set(in.readString());
        this.value10.set(in.readDouble());
        this.value11.set(in.readDouble());
        this.value12.set(in.readInt());
        this.value13.set(in.readString());
        this.value14.set(in.readString());
        this.value15.set(in.readString());
        this.value16.set(in.readString());
        this.value17.set(in.readString());
        this.value18.set(in.readString());
        this.value19.set(in.readString());
        this.value20.set(in.readString());
        this.value21.set(in.readString());
        this.value22.set(in.readString());
        this.value23.set(in.readString());
        this.value24.set(in.readString());
        this.value25.set(in.readString());
        // value26 to value35 are not in the parcel, so the next string read goes to value36. The
        // same holds for every gap in this list; the write side skips the same numbers.
        this.value36.set(in.readString());
        this.value37.set(in.readString());
        this.value38.set(in.readString());
        this.value39.set(in.readString());
        this.value40.set(in.readString());
        this.value41.set(in.readString());
        this.value42.set(in.readString());
        this.value43.set(in.readString());
        this.value45.set(in.readString());
        this.value46.set(in.readString());
        this.value47.set(in.readString());
        this.value48.set(in.readString());
        this.value49.set(in.readString());
        this.value50.set(in.readString());
        this.value51.set(in.readString());
        this.value52.set(in.readString());
        this.value53.set(in.readString());
        this.value54.set(in.readString());
        this.value55.set(in.readString());
        this.value56.set(in.readString());
        this.value57.set(in.readString());
        this.value58.set(in.readString());
        this.value59.set(in.readString());
        this.value60.set(in.readString());
        this.value63.set(in.readString());
        this.value64.set(in.readString());
        this.value65.set(in.readString());
        this.value66.set(in.readString());
        this.value67.set(in.readString());
        this.value70.set(in.readString());
        this.value71.set(in.readString());
        this.value77.set(in.readString());
        this.value78.set(in.readString());
        this.value84.set(in.readString());
        this.value85.set(in.readString());
        this.value91.set(in.readString());
        // This is one of three int slots in the stream, with value12 and value172. Reading it as a
        // string would consume the wrong bytes for all fields after it.
        this.value92.set(in.readInt());
        this.value93.set(in.readString());
        this.value94.set(in.readString());
        this.value95.set(in.readString());
        this.value96.set(in.readString());
        this.value97.set(in.readString());
        this.value98.set(in.readString());
        this.value99.set(in.readString());
        this.value100.set(in.readString());
        this.value101.set(in.readString());
        this.value102.set(in.readString());
        this.value103.set(in.readString());
        this.value104.set(in.readString());
        this.value105.set(in.readString());
        this.value106.set(in.readString());
        this.value107.set(in.readString());
        this.value108.set(in.readString());
        this.value109.set(in.readString());
        this.value110.set(in.readString());
        this.value111.set(in.readString());
        this.value112.set(in.readString());
        this.value113.set(in.readString());
        this.value114.set(in.readString());
        this.value115.set(in.readString());
        this.value116.set(in.readString());
        this.value117.set(in.readString());
        this.value118.set(in.readString());
        this.value119.set(in.readString());
        this.value120.set(in.readString());
        this.value121.set(in.readString());
        this.value122.set(in.readString());
        this.value123.set(in.readString());
        this.value124.set(in.readString());
        this.value125.set(in.readString());
        this.value126.set(in.readString());
        this.value127.set(in.readString());
        this.value128.set(in.readString());
        this.value129.set(in.readString());
        this.value130.set(in.readString());
        this.value131.set(in.readString());
        this.value132.set(in.readString());
        this.value133.set(in.readString());
        this.value134.set(in.readString());
        this.value135.set(in.readString());
        this.value136.set(in.readString());
        this.value137.set(in.readString());
        this.value138.set(in.readString());
        this.value139.set(in.readString());
        this.value140.set(in.readString());
        this.value141.set(in.readString());
        this.value142.set(in.readString());
        this.value143.set(in.readString());
        this.value154.set(in.readString());
        this.value155.set(in.readString());
        this.value156.set(in.readString());
        this.value157.set(in.readString());
        this.value158.set(in.readString());
        this.value159.set(in.readString());
        this.value160.set(in.readString());
        this.value171.set(in.readString());
        this.value172.set(in.readInt());
        this.value173.set(in.readString());
        this.value174.set(in.readString());
        this.value175.set(in.readString());
        this.value176.set(in.readString());
        this.value177.set(in.readString());
        // value180 is read before value179 and value178. writeToParcel uses the same reversed
        // order, so the pairing holds; reordering one side alone swaps these three values.
        this.value180.set(in.readString());
        this.value179.set(in.readString());
        this.value178.set(in.readString());
        this.value181.set(in.readString());
        this.value182.set(in.readString());
        this.value183.set(in.readString());
        this.value184.set(in.readString());
    }

    /**
     * No file descriptors or other special objects are written, so the flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /* Write order must match the read order of Result(Parcel). */
    @Override
    public void writeToParcel(final Parcel out, final  int flags) {
        Log.i("EVAPP", "writeToParcel");
        try {
            out.writeString((String) value2.get());
            out.writeString((String) value3.get());
            out.writeString((String) value4.get());
            out.writeString((String) value5.get());
            out.writeString((String) value6.get());
            out.writeString((String) value7.get());
            out.writeString((String) value8.get());
            out.writeString((String) value9.get());
            // value10 and value11 are unboxed from Double. A holder that is still null here throws
            // a NullPointerException, and only the int writes below catch that.
            out.writeDouble((Double) value10.get());
            out.writeDouble((Double) value11.get());
            // Only a NullPointerException from unboxing value12 is caught and logged, and writing
            // goes on with value13.
            try {
                out.writeInt((Integer) value12.get());
            } catch (NullPointerException e) {
                Log.i("EV", "Error: " + e);
            }
            out.writeString((String) value13.get());
            out.writeString((String) value14.get());
            out.writeString((String) value15.get());
            out.writeString((String) value16.get());
            out.writeString((String) value17.get());
            out.writeString((String) value18.get());
            out.writeString((String) value19.get());
            out.writeString((String) value20.get());
            out.writeString((String) value21.get());
            out.writeString((String) value22.get());
            out.writeString((String) value23.get());
            out.writeString((String) value24.get());
            out.writeString((String) value25.get());
            // value26 to value35 are left out, matching the gap in Result(Parcel).
            out.writeString((String) value36.get());
            out.writeString((String) value37.get());
            out.writeString((String) value38.get());
            out.writeString((String) value39.get());
            out.writeString((String) value40.get());
            out.writeString((String) value41.get());
            out.writeString((String) value42.get());
            out.writeString((String) value43.get());
            out.writeString((String) value45.get());
            out.writeString((String) value46.get());
            out.writeString((String) value47.get());
            out.writeString((String) value48.get());
            out.writeString((String) value49.get());
            out.writeString((String) value50.get());
            out.writeString((String) value51.get());
            out.writeString((String) value52.get());
            out.writeString((String) value53.get());
            out.writeString((String) value54.get());
            out.writeString((String) value55.get());
            out.writeString((String) value56.get());
            out.writeString((String) value57.get());
            out.writeString((String) value58.get());
            out.writeString((String) value59.get());
            out.writeString((String) value60.get());
            out.writeString((String) value63.get());
            out.writeString((String) value64.get());
            out.writeString((String) value65.get());
            out.writeString((String) value66.get());
            out.writeString((String) value67.get());
            out.writeString((String) value70.get());
            out.writeString((String) value71.get());
            out.writeString((String) value77.get());
            out.writeString((String) value78.get());
            out.writeString((String) value84.get());
            out.writeString((String) value85.get());
            out.writeString((String) value91.get());
            // Same guarded int write as value12, for the second int slot.
            try {
                out.writeInt((Integer) value92.get());
            } catch (NullPointerException e) {
                Log.i("EV", "Error: " + e);
            }
            out.writeString((String) value93.get());
            out.writeString((String) value94.get());
            out.writeString((String) value95.get());
            out.writeString((String) value96.get());
            out.writeString((String) value97.get());
            out.writeString((String) value98.get());
            out.writeString((String) value99.get());
            out.writeString((String) value100.get());
            out.writeString((String) value101.get());
            out.writeString((String) value102.get());
            out.writeString((String) value103.get());
            out.writeString((String) value104.get());
            out.writeString((String) value105.get());
            out.writeString((String) value106.get());
            out.writeString((String) value107.get());
            out.writeString((String) value108.get());
            out.writeString((String) value109.get());
            out.writeString((String) value110.get());
            out.writeString((String) value111.get());
            out.writeString((String) value112.get());
            out.writeString((String) value113.get());
            out.writeString((String) value114.get());
            out.writeString((String) value115.get());
            out.writeString((String) value116.get());
            out.writeString((String) value117.get());
            out.writeString((String) value118.get());
            out.writeString((String) value119.get());
            out.writeString((String) value120.get());
            out.writeString((String) value121.get());
            out.writeString((String) value122.get());
            out.writeString((String) value123.get());
            out.writeString((String) value124.get());
            out.writeString((String) value125.get());
            out.writeString((String) value126.get());
            out.writeString((String) value127.get());
            out.writeString((String) value128.get());
            out.writeString((String) value129.get());
            out.writeString((String) value130.get());
            out.writeString((String) value131.get());
            out.writeString((String) value132.get());
            out.writeString((String) value133.get());
            out.writeString((String) value134.get());
            out.writeString((String) value135.get());
            out.writeString((String) value136.get());
            out.writeString((String) value137.get());
            out.writeString((String) value138.get());
            out.writeString((String) value139.get());
            out.writeString((String) value140.get());
            out.writeString((String) value141.get());
            out.writeString((String) value142.get());
            out.writeString((String) value143.get());
            out.writeString((String) value154.get());
            out.writeString((String) value155.get());
            out.writeString((String) value156.get());
            out.writeString((String) value157.get());
            out.writeString((String) value158.get());
            out.writeString((String) value159.get());
            out.writeString((String) value160.get());
            out.writeString((String) value171.get());
            // Same guarded int write for the third int slot, value172.
            try {
                out.writeInt((Integer) value172.get());
            } catch (NullPointerException e) {
                Log.i("EV", "Error: " + e);
            }
            out.writeString((String) value173.get());
            out.writeString((String) value174.get());
            out.writeString((String) value175.get());
            out.writeString((String) value176.get());
            out.writeString((String) value177.get());
            // value180, value179, value178 in this order, the same reversed order Result(Parcel)
            // reads.
            out.writeString((String) value180.get());
            out.writeString((String) value179.get());
            out.writeString((String) value178.get());
            out.writeString((String) value181.get());
            out.writeString((String) value182.get());
            out.writeString((String) value183.get());
            out.writeString((String) value184.get());
        } catch (IllegalArgumentException e) {
            Log.d("EVCam", "error: " + e);
        }
    }
}
