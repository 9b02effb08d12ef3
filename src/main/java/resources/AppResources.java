/*
 * Collects resource ID constants grouped by kind into nested holder classes, plus Styleable arrays
 * of attribute IDs with index constants into them. Each name ends in the hexadecimal form of its
 * value: attr_7f04006f is 0x7f04006f, i.e. 0x7f000000 (2130706432) + 0x04006f (262255) =
 * 2130968687, so a new entry must keep name and value in step. No holder can be instantiated, and
 * callers read the static fields directly. The int fields are compile-time constants, so Java
 * copies their values into every class that uses them, and a changed value reaches those classes
 * only when they are recompiled.
 */
package resources;

public final class AppResources {

    /**
     * Private, so this outer class is never instantiated and only groups the nested holders.
     */
    private AppResources() {
    }

    /**
     * Attribute IDs, all in the 0x7f040000 to 0x7f04ffff range. Many reappear as Styleable array
     * entries: attr_7f04006f's 2130968687 is element 3 of attrs_7f04030d, matching
     * attrs_7f04030d_7f04006f = 3.
     */
    public static final class Attr {
        public static final int attr_7f04006f = 2130968687;
        public static final int attr_7f0401c0 = 2130969024;
        public static final int attr_7f040290 = 2130969232;
        public static final int attr_7f040292 = 2130969234;
        public static final int attr_7f040293 = 2130969235;
        public static final int attr_7f040294 = 2130969236;
        public static final int attr_7f040295 = 2130969237;
        public static final int attr_7f040296 = 2130969238;
        public static final int attr_7f040297 = 2130969239;
        public static final int attr_7f040299 = 2130969241;
        public static final int attr_7f04029a = 2130969242;
        public static final int attr_7f04029b = 2130969243;
        public static final int attr_7f04030c = 2130969356;
        public static final int attr_7f040318 = 2130969368;
        public static final int attr_7f040319 = 2130969369;
        public static final int attr_7f04031a = 2130969370;
        public static final int attr_7f04034b = 2130969419;
        public static final int attr_7f040355 = 2130969429;
        public static final int attr_7f040356 = 2130969430;
        public static final int attr_7f0404ff = 2130969855;
        public static final int attr_7f0405e3 = 2130970083;

        /**
         * Private constructors in each holder keep it from being instantiated outside
         * AppResources.
         */
        private Attr() {
        }
    }

    /**
     * Boolean IDs in the 0x7f06 range, e.g. bool_7f06049b is 0x7f060000 (2131099648) + 0x049b
     * (1179) = 2131100827.
     */
    public static final class Bool {
        public static final int bool_7f06049b = 2131100827;
        public static final int bool_7f06049c = 2131100828;
        public static final int bool_7f0604af = 2131100847;
        public static final int bool_7f0604b1 = 2131100849;

        private Bool() {
        }
    }

    /**
     * Dimension IDs in the 0x7f07 range, in two runs of consecutive values: 065b to 0661 gives
     * 2131166811 to 2131166817, and 09bf to 09cd gives 2131167679 to 2131167693, each one above
     * the last.
     */
    public static final class Dimen {
        public static final int dimen_7f07065b = 2131166811;
        public static final int dimen_7f07065c = 2131166812;
        public static final int dimen_7f07065d = 2131166813;
        public static final int dimen_7f07065e = 2131166814;
        public static final int dimen_7f07065f = 2131166815;
        public static final int dimen_7f070660 = 2131166816;
        public static final int dimen_7f070661 = 2131166817;
        public static final int dimen_7f0709bf = 2131167679;
        public static final int dimen_7f0709c0 = 2131167680;
        public static final int dimen_7f0709c1 = 2131167681;
        public static final int dimen_7f0709c2 = 2131167682;
        public static final int dimen_7f0709c3 = 2131167683;
        public static final int dimen_7f0709c4 = 2131167684;
        public static final int dimen_7f0709c5 = 2131167685;
        public static final int dimen_7f0709c6 = 2131167686;
        public static final int dimen_7f0709c7 = 2131167687;
        public static final int dimen_7f0709c8 = 2131167688;
        public static final int dimen_7f0709c9 = 2131167689;
        public static final int dimen_7f0709ca = 2131167690;
        public static final int dimen_7f0709cb = 2131167691;
        public static final int dimen_7f0709cc = 2131167692;
        public static final int dimen_7f0709cd = 2131167693;

        private Dimen() {
        }
    }

    /**
     * Drawable IDs in the 0x7f08 range. Subtracting 0x7f080000 (2131230720) leaves the name's low
     * digits, e.g. 2131231601 - 2131230720 = 881 = 0x371.
     */
    public static final class Drawable2 {
        public static final int drawable_7f080371 = 2131231601;
        public static final int drawable_7f080372 = 2131231602;
        public static final int drawable_7f080373 = 2131231603;
        public static final int drawable_7f080374 = 2131231604;
        public static final int drawable_7f080375 = 2131231605;
        public static final int drawable_7f080376 = 2131231606;
        public static final int drawable_7f080377 = 2131231607;
        public static final int drawable_7f080378 = 2131231608;
        public static final int drawable_7f08037a = 2131231610;
        public static final int drawable_7f08037b = 2131231611;
        public static final int drawable_7f08037c = 2131231612;
        public static final int drawable_7f08037d = 2131231613;

        private Drawable2() {
        }
    }

    /**
     * View IDs in the 0x7f0a range. Declaration order carries no meaning: id_7f0a0021 (2131361825)
     * comes after id_7f0a0041 (2131361857), and low and high values alternate further down.
     */
    public static final class Id {
        public static final int id_7f0a003b = 2131361851;
        public static final int id_7f0a003c = 2131361852;
        public static final int id_7f0a003d = 2131361853;
        public static final int id_7f0a003e = 2131361854;
        public static final int id_7f0a003f = 2131361855;
        public static final int id_7f0a0040 = 2131361856;
        public static final int id_7f0a0041 = 2131361857;
        public static final int id_7f0a0062 = 2131361890;
        public static final int id_7f0a0064 = 2131361892;
        public static final int id_7f0a0066 = 2131361894;
        public static final int id_7f0a006e = 2131361902;
        public static final int id_7f0a006f = 2131361903;
        public static final int id_7f0a00da = 2131362010;
        public static final int id_7f0a011b = 2131362075;
        public static final int id_7f0a012e = 2131362094;
        public static final int id_7f0a01a0 = 2131362208;
        public static final int id_7f0a0244 = 2131362372;
        public static final int id_7f0a027b = 2131362427;
        public static final int id_7f0a0306 = 2131362566;
        public static final int id_7f0a0380 = 2131362688;
        public static final int id_7f0a0382 = 2131362690;
        public static final int id_7f0a039d = 2131362717;
        public static final int id_7f0a03b5 = 2131362741;
        public static final int id_7f0a03e0 = 2131362784;
        public static final int id_7f0a03f5 = 2131362805;
        public static final int id_7f0a03f6 = 2131362806;
        public static final int id_7f0a0021 = 2131361825;
        public static final int id_7f0a04cf = 2131363023;
        public static final int id_7f0a0022 = 2131361826;
        public static final int id_7f0a04d0 = 2131363024;
        public static final int id_7f0a0023 = 2131361827;
        public static final int id_7f0a04d9 = 2131363033;
        public static final int id_7f0a0024 = 2131361828;
        public static final int id_7f0a04da = 2131363034;
        public static final int id_7f0a0025 = 2131361829;
        public static final int id_7f0a04db = 2131363035;
        public static final int id_7f0a0026 = 2131361830;
        public static final int id_7f0a05e2 = 2131363298;
        public static final int id_7f0a0027 = 2131361831;
        public static final int id_7f0a05e4 = 2131363300;
        public static final int id_7f0a0028 = 2131361832;
        public static final int id_7f0a05ea = 2131363306;
        public static final int id_7f0a0029 = 2131361833;
        public static final int id_7f0a0694 = 2131363476;
        public static final int id_7f0a002a = 2131361834;
        public static final int id_7f0a06cc = 2131363532;
        public static final int id_7f0a002b = 2131361835;
        public static final int id_7f0a06cd = 2131363533;
        public static final int id_7f0a002c = 2131361836;
        public static final int id_7f0a06ce = 2131363534;
        public static final int id_7f0a002d = 2131361837;
        public static final int id_7f0a06cf = 2131363535;
        public static final int id_7f0a002e = 2131361838;
        public static final int id_7f0a06d4 = 2131363540;
        public static final int id_7f0a002f = 2131361839;
        public static final int id_7f0a06d7 = 2131363543;
        public static final int id_7f0a0030 = 2131361840;
        public static final int id_7f0a06d9 = 2131363545;
        public static final int id_7f0a0031 = 2131361841;
        public static final int id_7f0a06da = 2131363546;
        public static final int id_7f0a0032 = 2131361842;
        public static final int id_7f0a06e1 = 2131363553;
        public static final int id_7f0a0033 = 2131361843;
        public static final int id_7f0a06e2 = 2131363554;
        public static final int id_7f0a0034 = 2131361844;
        public static final int id_7f0a070c = 2131363596;
        public static final int id_7f0a0035 = 2131361845;
        public static final int id_7f0a0718 = 2131363608;
        public static final int id_7f0a0036 = 2131361846;
        public static final int id_7f0a0734 = 2131363636;
        public static final int id_7f0a0037 = 2131361847;
        public static final int id_7f0a0038 = 2131361848;
        public static final int id_7f0a0039 = 2131361849;
        public static final int id_7f0a003a = 2131361850;

        private Id() {
        }
    }

    /**
     * Layout IDs in the 0x7f0b range, e.g. 0x7f0b0018 = 2131427352.
     */
    public static final class Layout {
        public static final int layout_7f0b0018 = 2131427352;
        public static final int layout_7f0b005e = 2131427422;

        private Layout() {
        }
    }

    /**
     * Raw resource IDs in the 0x7f0d range, e.g. 0x7f0d0092 = 2131558546.
     */
    public static final class Raw {
        public static final int raw_7f0d0092 = 2131558546;
        public static final int raw_7f0d0193 = 2131558803;
        public static final int raw_7f0d0194 = 2131558804;
        public static final int raw_7f0d019b = 2131558811;
        public static final int raw_7f0d019c = 2131558812;
        public static final int raw_7f0d01a0 = 2131558816;
        public static final int raw_7f0d01a1 = 2131558817;

        private Raw() {
        }
    }

    /**
     * Plurals ID in the 0x7f12 range: 0x7f120011 = 2131886097.
     */
    public static final class Plurals {
        public static final int plurals_7f120011 = 2131886097;

        private Plurals() {
        }
    }

    /**
     * Integer resource IDs in the 0x7f13 range. Inside AppResources the bare name Integer means
     * this nested class, not java.lang.Integer, so code added here must qualify the boxed type.
     */
    public static final class Integer {
        public static final int integer_7f1301a8 = 2131952040;
        public static final int integer_7f1305b3 = 2131953075;

        private Integer() {
        }
    }

    /**
     * String IDs in the 0x7f14 range, e.g. 0x7f14029c = 2132017820.
     */
    public static final class StringRes {
        public static final int string_7f14029c = 2132017820;
        public static final int string_7f14029d = 2132017821;
        public static final int string_7f14029f = 2132017823;
        public static final int string_7f1402a2 = 2132017826;
        public static final int string_7f1402a4 = 2132017828;
        public static final int string_7f14041f = 2132018207;
        public static final int string_7f140420 = 2132018208;
        public static final int string_7f140553 = 2132018515;

        private StringRes() {
        }
    }

    /**
     * Each int[] lists the attribute IDs of one group, and each int named attrs_<group>_<entry> is
     * the position of <entry> within the array attrs_<group>. For example, attrs_7f0404ff is
     * {2130969356, 2130969855}, which is {0x7f04030c, 0x7f0404ff}, so attrs_7f0404ff_7f04030c = 0
     * and attrs_7f0404ff_7f0404ff = 1. Every array is in ascending numeric order, and its indexes
     * count up from 0 in that order, so inserting or moving an entry means renumbering every index
     * after it.
     */
    public static final class Styleable {
        /**
         * Ten indexes for attrs_7f0405e3. Indexes 0 to 4 name entries below 0x7f000000, such as
         * 0x01010532 = 16844082 at position 0. Indexes 5 to 9 name 0x7f04 entries, ending with
         * 0x7f0405e3 = 2130970083 at position 9.
         */
        public static final int attrs_7f0405e3_01010532 = 0;
        public static final int attrs_7f0405e3_01010533 = 1;
        public static final int attrs_7f0405e3_0101053f = 2;
        public static final int attrs_7f0405e3_0101056f = 3;
        public static final int attrs_7f0405e3_01010570 = 4;
        public static final int attrs_7f0405e3_7f040290 = 5;
        public static final int attrs_7f0405e3_7f040299 = 6;
        public static final int attrs_7f0405e3_7f04029a = 7;
        public static final int attrs_7f0405e3_7f04029b = 8;
        public static final int attrs_7f0405e3_7f0405e3 = 9;
        /**
         * Twelve indexes, 0 to 11, for attrs_01010513. Position 0 holds 0x0101019d = 16843165 and
         * position 11 holds 0x01010513 = 16844051.
         */
        public static final int attrs_01010513_0101019d = 0;
        public static final int attrs_01010513_0101019e = 1;
        public static final int attrs_01010513_010101a1 = 2;
        public static final int attrs_01010513_010101a2 = 3;
        public static final int attrs_01010513_010101a3 = 4;
        public static final int attrs_01010513_010101a4 = 5;
        public static final int attrs_01010513_01010201 = 6;
        public static final int attrs_01010513_0101020b = 7;
        public static final int attrs_01010513_01010510 = 8;
        public static final int attrs_01010513_01010511 = 9;
        public static final int attrs_01010513_01010512 = 10;
        public static final int attrs_01010513_01010513 = 11;
        /**
         * Two indexes for attrs_01010514: 0x010101a5 = 16843173 at 0 and 0x01010514 = 16844052 at
         * 1.
         */
        public static final int attrs_01010514_010101a5 = 0;
        public static final int attrs_01010514_01010514 = 1;
        /**
         * Five indexes for attrs_7f04030d. Index 4 names 0x7f04030d = 2130969357, the array's last
         * element.
         */
        public static final int attrs_7f04030d_010101a5 = 0;
        public static final int attrs_7f04030d_0101031f = 1;
        public static final int attrs_7f04030d_01010647 = 2;
        public static final int attrs_7f04030d_7f04006f = 3;
        public static final int attrs_7f04030d_7f04030d = 4;
        public static final int attrs_7f0404ff_7f04030c = 0;
        public static final int attrs_7f0404ff_7f0404ff = 1;
        /**
         * Seven indexes for attrs_7f040356. Only position 0, 0x010100b3 = 16842931, lies below
         * 0x7f000000.
         */
        public static final int attrs_7f040356_010100b3 = 0;
        public static final int attrs_7f040356_7f040318 = 1;
        public static final int attrs_7f040356_7f040319 = 2;
        public static final int attrs_7f040356_7f04031a = 3;
        public static final int attrs_7f040356_7f04034b = 4;
        public static final int attrs_7f040356_7f040355 = 5;
        public static final int attrs_7f040356_7f040356 = 6;
        /**
         * Seven indexes for attrs_7f040298, whose entries are the consecutive values 2130969234 to
         * 2130969240 (0x7f040292 to 0x7f040298).
         */
        public static final int attrs_7f040298_7f040292 = 0;
        public static final int attrs_7f040298_7f040293 = 1;
        public static final int attrs_7f040298_7f040294 = 2;
        public static final int attrs_7f040298_7f040295 = 3;
        public static final int attrs_7f040298_7f040296 = 4;
        public static final int attrs_7f040298_7f040297 = 5;
        public static final int attrs_7f040298_7f040298 = 6;
        /**
         * Array fields are not compile-time constants. Unlike the ints above, their contents are
         * read from this class at run time rather than copied into callers.
         */
        public static final int[] attrs_7f04030d = {16843173, 16843551, 16844359, 2130968687, 2130969357};
        /**
         * Both elements equal Attr constants: attr_7f04030c and attr_7f0404ff.
         */
        public static final int[] attrs_7f0404ff = {2130969356, 2130969855};
        /**
         * Position 0 is 0x010100b3. The other six equal Attr constants, e.g. 2130969368 is
         * attr_7f040318.
         */
        public static final int[] attrs_7f040356 = {16842931, 2130969368, 2130969369, 2130969370, 2130969419, 2130969429, 2130969430};
        /**
         * The seven elements map in order to the attrs_7f040298_* indexes 0 to 6.
         */
        public static final int[] attrs_7f040298 = {2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239,
                2130969240};
        /**
         * Positions 5 to 9 equal attr_7f040290, attr_7f040299, attr_7f04029a, attr_7f04029b and
         * attr_7f0405e3 from Attr.
         */
        public static final int[] attrs_7f0405e3 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969232, 2130969241,
                2130969242, 2130969243, 2130970083};
        /**
         * Twelve elements, positions 0 to 11, matching the attrs_01010513_* indexes. 16843265 =
         * 0x01010201 sits at position 6.
         */
        public static final int[] attrs_01010513 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
                16844048, 16844049, 16844050, 16844051};
        public static final int[] attrs_01010514 = {16843173, 16844052};

        private Styleable() {
        }
    }
}
