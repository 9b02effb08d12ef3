package jp.wasabeef.glide.transformations;

public final class R {
    private R() {}

    public static final class attr {
        public static final int a = 2130968687;
        public static final int b = 2130969024;
        public static final int c = 2130969232;
        public static final int d = 2130969234;
        public static final int e = 2130969235;
        public static final int f = 2130969236;
        public static final int g = 2130969237;
        public static final int h = 2130969238;
        public static final int i = 2130969239;
        public static final int j = 2130969241;
        public static final int k = 2130969242;
        public static final int l = 2130969243;
        public static final int m = 2130969259;
        public static final int n = 2130969260;
        public static final int o = 2130969356;
        public static final int p = 2130969368;
        public static final int q = 2130969369;
        public static final int r = 2130969370;
        public static final int s = 2130969419;
        public static final int t = 2130969429;
        public static final int u = 2130969430;
        public static final int v = 2130969855;
        public static final int w = 2130970083;

        private attr() {}
    }

    public static final class color {
        public static final int a = 2131100827;
        public static final int b = 2131100828;
        public static final int c = 2131100847;
        public static final int d = 2131100849;

        private color() {}
    }

    public static final class dimen {
        public static final int a = 2131166811;
        public static final int b = 2131166812;
        public static final int c = 2131166813;
        public static final int d = 2131166814;
        public static final int e = 2131166815;
        public static final int f = 2131166816;
        public static final int g = 2131166817;
        public static final int h = 2131167679;
        public static final int i = 2131167680;
        public static final int j = 2131167681;
        public static final int k = 2131167682;
        public static final int l = 2131167683;
        public static final int m = 2131167684;
        public static final int n = 2131167685;
        public static final int o = 2131167686;
        public static final int p = 2131167687;
        public static final int q = 2131167688;
        public static final int r = 2131167689;
        public static final int s = 2131167690;
        public static final int t = 2131167691;
        public static final int u = 2131167692;
        public static final int v = 2131167693;

        private dimen() {}
    }

    public static final class drawable {
        public static final int a = 2131231601;
        public static final int b = 2131231602;
        public static final int c = 2131231603;
        public static final int d = 2131231604;
        public static final int e = 2131231605;
        public static final int f = 2131231606;
        public static final int g = 2131231607;
        public static final int h = 2131231608;
        public static final int i = 2131231610;
        public static final int j = 2131231611;
        public static final int k = 2131231612;
        public static final int l = 2131231613;

        private drawable() {}
    }

    public static final class id {
        public static final int A = 2131363306;
        public static final int B = 2131363476;
        public static final int C = 2131363512;
        public static final int D = 2131363543;
        public static final int E = 2131363545;
        public static final int F = 2131363546;
        public static final int G = 2131363553;
        public static final int H = 2131363554;
        public static final int I = 2131363576;
        public static final int J = 2131363596;
        public static final int K = 2131363608;
        public static final int L = 2131363636;
        public static final int a = 2131361890;
        public static final int b = 2131361892;
        public static final int c = 2131361894;
        public static final int d = 2131361902;
        public static final int e = 2131361903;
        public static final int f = 2131362010;
        public static final int g = 2131362075;
        public static final int h = 2131362094;
        public static final int i = 2131362208;
        public static final int j = 2131362427;
        public static final int k = 2131362566;
        public static final int l = 2131362616;
        public static final int m = 2131362688;
        public static final int n = 2131362690;
        public static final int o = 2131362717;
        public static final int p = 2131362741;
        public static final int q = 2131362784;
        public static final int r = 2131362805;
        public static final int s = 2131362806;
        public static final int t = 2131363023;
        public static final int u = 2131363024;
        public static final int v = 2131363033;
        public static final int w = 2131363034;
        public static final int x = 2131363035;
        public static final int y = 2131363298;
        public static final int z = 2131363300;

        private id() {}
    }

    public static final class layout {
        public static final int a = 2131427422;

        private layout() {}
    }

    public static final class raw {
        public static final int a = 2131558803;
        public static final int b = 2131558804;
        public static final int c = 2131558811;
        public static final int d = 2131558812;
        public static final int e = 2131558816;
        public static final int f = 2131558817;

        private raw() {}
    }

    public static final class string {
        public static final int a = 2131953075;

        private string() {}
    }

    public static final class style {
        public static final int a = 2132017820;
        public static final int b = 2132017821;
        public static final int c = 2132017823;
        public static final int d = 2132017826;
        public static final int e = 2132017828;
        public static final int f = 2132018207;
        public static final int g = 2132018208;
        public static final int h = 2132018515;

        private style() {}
    }

    public static final class styleable {
        public static final int A = 0;
        public static final int B = 1;
        public static final int C = 2;
        public static final int D = 3;
        public static final int E = 4;
        public static final int F = 5;
        public static final int G = 6;
        public static final int H = 7;
        public static final int I = 8;
        public static final int J = 9;
        public static final int L = 0;
        public static final int M = 1;
        public static final int O = 0;
        public static final int P = 1;
        public static final int Q = 2;
        public static final int R = 3;
        public static final int S = 4;
        public static final int T = 5;
        public static final int U = 6;
        public static final int V = 7;
        public static final int W = 8;
        public static final int X = 9;
        public static final int Y = 10;
        public static final int Z = 11;
        public static final int b = 0;
        public static final int b0 = 0;
        public static final int c = 1;
        public static final int c0 = 1;
        public static final int d = 2;
        public static final int e = 3;
        public static final int f = 4;
        public static final int h = 0;
        public static final int i = 1;
        public static final int k = 0;
        public static final int l = 1;
        public static final int m = 2;
        public static final int n = 3;
        public static final int o = 4;
        public static final int p = 5;
        public static final int q = 6;
        public static final int s = 0;
        public static final int t = 1;
        public static final int u = 2;
        public static final int v = 3;
        public static final int w = 4;
        public static final int x = 5;
        public static final int y = 6;
        public static final int[] a = {16843173, 16843551, 16844359, 2130968687, 2130969357};
        public static final int[] g = {2130969356, 2130969855};
        public static final int[] j = {16842931, 2130969368, 2130969369, 2130969370, 2130969419,
                2130969429, 2130969430};
        public static final int[] r = {2130969234, 2130969235, 2130969236, 2130969237, 2130969238,
                2130969239, 2130969240};
        public static final int[] z = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969232,
                2130969241, 2130969242, 2130969243, 2130970083};
        public static final int[] K = {2130969259, 2130969260};
        public static final int[] N = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
                16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] a0 = {16843173, 16844052};

        private styleable() {}
    }
}
