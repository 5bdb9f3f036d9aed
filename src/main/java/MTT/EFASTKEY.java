/*
 * Enumerates 152 fast-key constants, ids 0 to 151, in an enum-like class. Unlike the sibling
 * classes, the constructor takes a single id that is both the stored value and the slot in the
 * static array. The ids must therefore be unique, contiguous from 0, and below the array length.
 * Constants are constructed in text order as the class initializes, each call filling its own
 * slot, and toString returns the name string rather than the field name. Names share prefixes such
 * as BMMENU, OP, NV, TOOL, WIN, SET, HELP and TMU.
 */
package MTT;

public final class EFASTKEY
{
    /**
     * Length 152 equals the highest id plus one (151 + 1). Declaring it before the constants
     * matters because static fields initialize top to bottom, and a constant constructed first
     * would find a null array. A new key must take id 152 and this length must become 153;
     * otherwise its constructor throws ArrayIndexOutOfBoundsException and the class fails to
     * initialize.
     */
    static private EFASTKEY[] instancesByIndex = new EFASTKEY[152];

    /**
     * Ids start at 0 and rise by one per line, so each constant's id equals its position in this
     * list. Moving lines does not change ids, since they are literals. Reusing an id would
     * overwrite that array slot with the later constant.
     */
    public static final EFASTKEY STARTPAGE = new EFASTKEY(0, "STARTPAGE");
    public static final EFASTKEY INPUT = new EFASTKEY(1, "INPUT");
    public static final EFASTKEY BMARK = new EFASTKEY(2, "BMARK");
    public static final EFASTKEY ADDBM = new EFASTKEY(3, "ADDBM");
    public static final EFASTKEY HIS = new EFASTKEY(4, "HIS");
    public static final EFASTKEY SEARCH = new EFASTKEY(5, "SEARCH");
    public static final EFASTKEY FKMENU = new EFASTKEY(6, "FKMENU");
    public static final EFASTKEY PAGEUP = new EFASTKEY(7, "PAGEUP");
    public static final EFASTKEY PAGEDOWN = new EFASTKEY(8, "PAGEDOWN");
    public static final EFASTKEY NEXT = new EFASTKEY(9, "NEXT");
    public static final EFASTKEY REFRESH = new EFASTKEY(10, "REFRESH");
    public static final EFASTKEY PAGEBEGIN = new EFASTKEY(11, "PAGEBEGIN");
    public static final EFASTKEY PAGEEND = new EFASTKEY(12, "PAGEEND");
    public static final EFASTKEY NEWWND = new EFASTKEY(13, "NEWWND");
    public static final EFASTKEY LEFTWND = new EFASTKEY(14, "LEFTWND");
    public static final EFASTKEY RIGHTWND = new EFASTKEY(15, "RIGHTWND");
    public static final EFASTKEY CLOSEWND = new EFASTKEY(16, "CLOSEWND");
    public static final EFASTKEY COPY = new EFASTKEY(17, "COPY");
    public static final EFASTKEY CHGSKIN = new EFASTKEY(18, "CHGSKIN");
    public static final EFASTKEY SAVEPIC = new EFASTKEY(19, "SAVEPIC");
    public static final EFASTKEY FORBIDPIC = new EFASTKEY(20, "FORBIDPIC");
    public static final EFASTKEY FULLSCREEM = new EFASTKEY(21, "FULLSCREEM");
    public static final EFASTKEY COMKEY = new EFASTKEY(22, "COMKEY");
    public static final EFASTKEY OTHERS = new EFASTKEY(23, "OTHERS");
    /**
     * Each prefix group sits in a contiguous id range with its bare-prefix key first: BMMENU 24 to
     * 32, OP 33 to 37, NAVI and NV 38 to 47, TOOL 48 to 73, WIN 74 to 80, SET 81 to 112 and HELP
     * 113 to 118.
     */
    public static final EFASTKEY BMMENU = new EFASTKEY(24, "BMMENU");
    public static final EFASTKEY BMMENUOPEN = new EFASTKEY(25, "BMMENUOPEN");
    public static final EFASTKEY BMMENUNEW = new EFASTKEY(26, "BMMENUNEW");
    public static final EFASTKEY BMMENUEDIT = new EFASTKEY(27, "BMMENUEDIT");
    public static final EFASTKEY BMMENUDEL = new EFASTKEY(28, "BMMENUDEL");
    public static final EFASTKEY BMMENUUP = new EFASTKEY(29, "BMMENUUP");
    public static final EFASTKEY BMMENUDOWN = new EFASTKEY(30, "BMMENUDOWN");
    public static final EFASTKEY BMMENULOAD = new EFASTKEY(31, "BMMENULOAD");
    public static final EFASTKEY BMMENULOADSYS = new EFASTKEY(32, "BMMENULOADSYS");
    public static final EFASTKEY OP = new EFASTKEY(33, "OP");
    public static final EFASTKEY OPMAINPAGE = new EFASTKEY(34, "OPMAINPAGE");
    public static final EFASTKEY OPSEARCH = new EFASTKEY(35, "OPSEARCH");
    public static final EFASTKEY OPURL = new EFASTKEY(36, "OPURL");
    public static final EFASTKEY OPHISTORY = new EFASTKEY(37, "OPHISTORY");
    public static final EFASTKEY NAVI = new EFASTKEY(38, "NAVI");
    public static final EFASTKEY NAVIBM = new EFASTKEY(39, "NAVIBM");
    public static final EFASTKEY NVNEXT = new EFASTKEY(40, "NVNEXT");
    public static final EFASTKEY NVFRESH = new EFASTKEY(41, "NVFRESH");
    public static final EFASTKEY NVUPPAGE = new EFASTKEY(42, "NVUPPAGE");
    public static final EFASTKEY NVDOWNPAGE = new EFASTKEY(43, "NVDOWNPAGE");
    public static final EFASTKEY NVSHORTMENU = new EFASTKEY(44, "NVSHORTMENU");
    public static final EFASTKEY NVSHORTMENUC = new EFASTKEY(45, "NVSHORTMENUC");
    public static final EFASTKEY NVSHORTMENUCA = new EFASTKEY(46, "NVSHORTMENUCA");
    public static final EFASTKEY NVSHORTMENUOPHP = new EFASTKEY(47, "NVSHORTMENUOPHP");
    public static final EFASTKEY TOOL = new EFASTKEY(48, "TOOL");
    public static final EFASTKEY TOOLCP = new EFASTKEY(49, "TOOLCP");
    public static final EFASTKEY TOOLSAVEPIC = new EFASTKEY(50, "TOOLSAVEPIC");
    public static final EFASTKEY TOOLOPENPIC = new EFASTKEY(51, "TOOLOPENPIC");
    public static final EFASTKEY TOOLCLRE = new EFASTKEY(52, "TOOLCLRE");
    public static final EFASTKEY TOOLCLHISTORY = new EFASTKEY(53, "TOOLCLHISTORY");
    public static final EFASTKEY TOOLCLCA = new EFASTKEY(54, "TOOLCLCA");
    public static final EFASTKEY TOOLCLTOP = new EFASTKEY(55, "TOOLCLTOP");
    public static final EFASTKEY TOOLCLCOOKIE = new EFASTKEY(56, "TOOLCLCOOKIE");
    public static final EFASTKEY TOOLFLUX = new EFASTKEY(57, "TOOLFLUX");
    public static final EFASTKEY TOOLPI = new EFASTKEY(58, "TOOLPI");
    public static final EFASTKEY TOOLPICOPYURL = new EFASTKEY(59, "TOOLPICOPYURL");
    public static final EFASTKEY TOOLPISENDURL = new EFASTKEY(60, "TOOLPISENDURL");
    /**
     * The TOOLDM keys, 61 to 73, nest further. TOOLDMMU at 62 is followed later by TOOLDMMUTM at
     * 68 and its own TOOLDMMUTM-prefixed keys up to 73.
     */
    public static final EFASTKEY TOOLDM = new EFASTKEY(61, "TOOLDM");
    public static final EFASTKEY TOOLDMMU = new EFASTKEY(62, "TOOLDMMU");
    public static final EFASTKEY TOOLDMMUOP = new EFASTKEY(63, "TOOLDMMUOP");
    public static final EFASTKEY TOOLDMMUDL = new EFASTKEY(64, "TOOLDMMUDL");
    public static final EFASTKEY TOOLDMMUDLFILE = new EFASTKEY(65, "TOOLDMMUDLFILE");
    public static final EFASTKEY TOOLDMMUREDL = new EFASTKEY(66, "TOOLDMMUREDL");
    public static final EFASTKEY TOOLDMMUTD = new EFASTKEY(67, "TOOLDMMUTD");
    public static final EFASTKEY TOOLDMMUTM = new EFASTKEY(68, "TOOLDMMUTM");
    public static final EFASTKEY TOOLDMMUTMRN = new EFASTKEY(69, "TOOLDMMUTMRN");
    public static final EFASTKEY TOOLDMMUTMCU = new EFASTKEY(70, "TOOLDMMUTMCU");
    public static final EFASTKEY TOOLDMMUTMSU = new EFASTKEY(71, "TOOLDMMUTMSU");
    public static final EFASTKEY TOOLDMMUTMDA = new EFASTKEY(72, "TOOLDMMUTMDA");
    public static final EFASTKEY TOOLDMMUTMDAFILE = new EFASTKEY(73, "TOOLDMMUTMDAFILE");
    public static final EFASTKEY WIN = new EFASTKEY(74, "WIN");
    public static final EFASTKEY WINNEWOP = new EFASTKEY(75, "WINNEWOP");
    public static final EFASTKEY WINTOL = new EFASTKEY(76, "WINTOL");
    public static final EFASTKEY WINTOR = new EFASTKEY(77, "WINTOR");
    public static final EFASTKEY WINTOLIST = new EFASTKEY(78, "WINTOLIST");
    public static final EFASTKEY WINCLOSE = new EFASTKEY(79, "WINCLOSE");
    public static final EFASTKEY WINCLOSEALL = new EFASTKEY(80, "WINCLOSEALL");
    public static final EFASTKEY SET = new EFASTKEY(81, "SET");
    public static final EFASTKEY SETCHANGEIAP = new EFASTKEY(82, "SETCHANGEIAP");
    public static final EFASTKEY SETSHORTCUT = new EFASTKEY(83, "SETSHORTCUT");
    public static final EFASTKEY SETSHORTCUTQQ = new EFASTKEY(84, "SETSHORTCUTQQ");
    public static final EFASTKEY SETSHORTCUTLR = new EFASTKEY(85, "SETSHORTCUTLR");
    public static final EFASTKEY SETHIDEIMG = new EFASTKEY(86, "SETHIDEIMG");
    public static final EFASTKEY SETSHOWIMG = new EFASTKEY(87, "SETSHOWIMG");
    public static final EFASTKEY SETFS = new EFASTKEY(88, "SETFS");
    public static final EFASTKEY SETCANCELFS = new EFASTKEY(89, "SETCANCELFS");
    /**
     * SETCSK01 to SETCSK05 take ids 91 to 95, so for these five keys the numeric suffix equals the
     * id minus 90.
     */
    public static final EFASTKEY SETCSK = new EFASTKEY(90, "SETCSK");
    public static final EFASTKEY SETCSK01 = new EFASTKEY(91, "SETCSK01");
    public static final EFASTKEY SETCSK02 = new EFASTKEY(92, "SETCSK02");
    public static final EFASTKEY SETCSK03 = new EFASTKEY(93, "SETCSK03");
    public static final EFASTKEY SETCSK04 = new EFASTKEY(94, "SETCSK04");
    public static final EFASTKEY SETCSK05 = new EFASTKEY(95, "SETCSK05");
    public static final EFASTKEY SETCSKUSESET = new EFASTKEY(96, "SETCSKUSESET");
    /**
     * Several SETCENTER keys come in ON/OFF pairs, but the order within a pair is not fixed.
     * SETCENTERFSMOOTHON is 100 and SETCENTERFSMOOTHOFF is 101, yet SETCENTERCCOFF (111) comes
     * before SETCENTERCCON (112). Which state a key means cannot be inferred from whether its id
     * is even or odd.
     */
    public static final EFASTKEY SETCENTER = new EFASTKEY(97, "SETCENTER");
    public static final EFASTKEY SETCENTERFS = new EFASTKEY(98, "SETCENTERFS");
    public static final EFASTKEY SETCENTERTS = new EFASTKEY(99, "SETCENTERTS");
    public static final EFASTKEY SETCENTERFSMOOTHON = new EFASTKEY(100, "SETCENTERFSMOOTHON");
    public static final EFASTKEY SETCENTERFSMOOTHOFF = new EFASTKEY(101, "SETCENTERFSMOOTHOFF");
    public static final EFASTKEY SETCENTERULON = new EFASTKEY(102, "SETCENTERULON");
    public static final EFASTKEY SETCENTERULOFF = new EFASTKEY(103, "SETCENTERULOFF");
    public static final EFASTKEY SETCENTERIMGON = new EFASTKEY(104, "SETCENTERIMGON");
    public static final EFASTKEY SETCENTERIMGOFF = new EFASTKEY(105, "SETCENTERIMGOFF");
    public static final EFASTKEY SETCENTERNOLIMGON = new EFASTKEY(106, "SETCENTERNOLIMGON");
    public static final EFASTKEY SETCENTERNOLIMGOFF = new EFASTKEY(107, "SETCENTERNOLIMGOFF");
    public static final EFASTKEY SETCENTERPSB = new EFASTKEY(108, "SETCENTERPSB");
    public static final EFASTKEY SETCENTERPSM = new EFASTKEY(109, "SETCENTERPSM");
    public static final EFASTKEY SETCENTERPSS = new EFASTKEY(110, "SETCENTERPSS");
    public static final EFASTKEY SETCENTERCCOFF = new EFASTKEY(111, "SETCENTERCCOFF");
    public static final EFASTKEY SETCENTERCCON = new EFASTKEY(112, "SETCENTERCCON");
    public static final EFASTKEY HELP = new EFASTKEY(113, "HELP");
    public static final EFASTKEY HELPDETAIL = new EFASTKEY(114, "HELPDETAIL");
    public static final EFASTKEY HELPCHECKUP = new EFASTKEY(115, "HELPCHECKUP");
    public static final EFASTKEY HELPFEEDBACK = new EFASTKEY(116, "HELPFEEDBACK");
    public static final EFASTKEY HELPABOUT = new EFASTKEY(117, "HELPABOUT");
    public static final EFASTKEY HELPSENDBUDDY = new EFASTKEY(118, "HELPSENDBUDDY");

    /**
     * The blank line above does not break the numbering. TNEXT continues at 119, right after
     * HELPSENDBUDDY at 118, and the T-prefixed keys run to 151, the end of the array.
     */
    public static final EFASTKEY TNEXT = new EFASTKEY(119, "TNEXT");
    public static final EFASTKEY TBACK = new EFASTKEY(120, "TBACK");
    public static final EFASTKEY TMUMU = new EFASTKEY(121, "TMUMU");
    public static final EFASTKEY TMUBM = new EFASTKEY(122, "TMUBM");
    public static final EFASTKEY TMUHR = new EFASTKEY(123, "TMUHR");
    public static final EFASTKEY TMUQF = new EFASTKEY(124, "TMUQF");

    public static final EFASTKEY TMUSET = new EFASTKEY(125, "TMUSET");
    public static final EFASTKEY TMUSETFS = new EFASTKEY(126, "TMUSETFS");
    public static final EFASTKEY TMUSETULON = new EFASTKEY(127, "TMUSETULON");
    public static final EFASTKEY TMUSETIMGON = new EFASTKEY(128, "TMUSETIMGON");
    public static final EFASTKEY TMUSETAHS = new EFASTKEY(129, "TMUSETAHS");
    public static final EFASTKEY TMUSETDB = new EFASTKEY(130, "TMUSETDB");
    public static final EFASTKEY TMUSETSR = new EFASTKEY(131, "TMUSETSR");
    public static final EFASTKEY TMUSETINCOGNITO = new EFASTKEY(132, "TMUSETINCOGNITO");
    public static final EFASTKEY TMUSETCLCA = new EFASTKEY(133, "TMUSETCLCA");
    /**
     * Here the field name and the name string differ in spelling and case. toString gives
     * "TMUSETClCOOKIE" with a lower-case l, and TMU_SET_FLOW below gives "TMUSETFlow". Text
     * comparisons must use these strings, not the field names.
     */
    public static final EFASTKEY TMU_SET_CL_COOKIE = new EFASTKEY(134, "TMUSETClCOOKIE");
    public static final EFASTKEY TMU_SET_FLOW = new EFASTKEY(135, "TMUSETFlow");

    /**
     * The blank lines around this constant leave the ids contiguous: 135, then 136, then 137 for
     * TMUCKUP.
     */
    public static final EFASTKEY TMUSETRESET = new EFASTKEY(136, "TMUSETRESET");


    public static final EFASTKEY TMUCKUP = new EFASTKEY(137, "TMUCKUP");
    public static final EFASTKEY TMUHELP = new EFASTKEY(138, "TMUHELP");
    public static final EFASTKEY TMUFEEDBACK = new EFASTKEY(139, "TMUFEEDBACK");
    public static final EFASTKEY TMUMAINPAGE = new EFASTKEY(140, "TMUMAINPAGE");
    public static final EFASTKEY TMUMULTIWINDOW = new EFASTKEY(141, "TMUMULTIWINDOW");
    public static final EFASTKEY TMUCLQL = new EFASTKEY(142, "TMUCLQL");
    public static final EFASTKEY TMUADDQL = new EFASTKEY(143, "TMUADDQL");
    public static final EFASTKEY TMUDLQL = new EFASTKEY(144, "TMUDLQL");
    public static final EFASTKEY TMUEDITQL = new EFASTKEY(145, "TMUEDITQL");
    public static final EFASTKEY TMUBO = new EFASTKEY(146, "TMUBO");
    public static final EFASTKEY TMUADDTOQL = new EFASTKEY(147, "TMUADDTOQL");
    public static final EFASTKEY TMUDL = new EFASTKEY(148, "TMUDL");
    public static final EFASTKEY TMUTOPR = new EFASTKEY(149, "TMUTOPR");
    public static final EFASTKEY TMUTOPADDBM = new EFASTKEY(150, "TMUTOPADDBM");
    /**
     * Last constant; its id 151 fills the final slot of the 152-entry array.
     */
    public static final EFASTKEY TMUINPUTURL = new EFASTKEY(151, "TMUINPUTURL");

    /**
     * Returns the name string from the constructor. It matches the field name exactly for every
     * key except TMU_SET_CL_COOKIE and TMU_SET_FLOW.
     */
    @Override
    public String toString()
    {
        return name;
    }

    /**
     * The single id parameter is both the array slot and the stored id, so no key can have an id
     * outside 0 to 151 without enlarging the array. A negative id would also throw
     * ArrayIndexOutOfBoundsException during class initialization.
     */
    private EFASTKEY(int id, String name)
    {
        this.name = name;
        this.id = id;
        instancesByIndex[id] = this;
    }

    /**
     * The empty-string initializer runs before the constructor body, which overwrites it with the
     * given name.
     */
    private String      name = new String();
    private int id;
}
