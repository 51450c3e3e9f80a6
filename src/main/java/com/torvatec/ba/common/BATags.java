/*
 * Holds only string constants: content entry point names first, then XML element and attribute
 * names grouped by the kind of content they belong to. The private constructor blocks
 * instantiation, so every member is read statically. Each value is an exact, case-sensitive
 * string, so editing one changes the text it stands for everywhere it is used.
 */
package com.torvatec.ba.common;

/**
 * The Class Tags contains list of supported tags in the xml and global
 * constants.
 */
public final class BATags {

	// API Points
	public static final String BA_CONTENTS_Map = "wwwmap";
	/**
	 * The values mix hyphenated and run-together spellings, as ba-contents-toc beside wwwtocpath,
	 * so each must be kept character for character whatever its Java name suggests.
	 */
	public static final String BA_CONTENTS_TOC = "ba-contents-toc";
	public static final String SUPPL_CONTENTS_TOC = "suppl-contents-toc";
	public static final String WWWMAPPATH = "wwwmappath";
	public static final String WWWINDEXPATH = "wwwindexpath";
	public static final String WWWTOCPATH = "wwwtocpath";
	public static final String WWWENTRYMARKERPATH = "wwwentrymarkerpath";

	// XML TAGS
	/** Manuals attributes. */
	public static final String MANUALS = "manuals";

	/** Manual attributes. */
	public static final String MANUAL = "manual";
	/**
	 * Some attribute values are camel-cased, as lastChange, spaceID and resourcePath, while
	 * TOCPATH maps to the all-lower-case tocpath.
	 */
	public static final String ID = "id";
	public static final String TITLE = "title";
	public static final String VIN = "vin";
	public static final String STATUS = "status";
	public static final String LASTCHANGE = "lastChange";
	public static final String BRAND = "brand";
	public static final String SPACEID = "spaceID";
	public static final String BACKGROUND = "background";
	public static final String RESOURCE_PATH = "resourcePath";
	public static final String TOCPATH = "tocpath";
	public static final String WARNING = "warning";

	/** Content attributes. */
	public static final String SECTION = "section";

	/** Package tags. */
	public static final String PACKAGE = "package";
	/**
	 * DERIVATIVE has the same text as the private key SharedPreferencesHelper uses for the
	 * selected model code, but the two are separate constants, so changing one leaves the other as
	 * it is.
	 */
	public static final String PATH = "path";
	public static final String LOCALE = "locale";
	public static final String TYPE = "type";
	public static final String DERIVATIVE = "derivative";

	/** Animation tags. */
	public static final String ANIMATION = "animation";
	/**
	 * X, Y, HEIGHT and WIDTH have one-word lower-case values, and FORMAT differs from VIDEO_FORMAT
	 * further down, whose value is the camel-cased videoFormat.
	 */
	public static final String ANIMATION_TITLE = "animation-title";
	public static final String VEHICLE = "vehicle";
	public static final String TARGET = "target";
	public static final String X = "x";
	public static final String Y = "y";
	public static final String HEIGHT = "height";
	public static final String WIDTH = "width";
	public static final String FORMAT = "format";

	/** Graphic tags. */
	public static final String GRAPHIC = "graphic";
	/**
	 * Six values in this group start with graphic, as GRAPHIC_W_DESC does further down, and
	 * HOTSPOT_DYNAMIC and LEGEND_DYNAMIC end in -dynamic like GRAPHIC_DYNAMIC, so each name is
	 * only told apart by its full value.
	 */
	public static final String GRAPHIC_COUPLE = "graphic-couple";
	public static final String GRAPHIC_INLINE = "graphic-inline";
	public static final String GRAPHIC_DYNAMIC = "graphic-dynamic";
	public static final String GRAPHIC_DYNAMIC_TITLE = "graphic-dynamic-title";
	public static final String GRAPHIC_TOC = "graphic-toc";
	public static final String HOTSPOT_DYNAMIC = "hotspot-dynamic";
	public static final String LEGEND_DYNAMIC = "legend-dynamic";

	/** Content tags. */
	public static final String PARAGRAPH = "paragraph";
	public static final String TEXT = "text";
	public static final String NOTE = "note";
	public static final String ACTION = "action";
	/**
	 * ACTION_STEP pairs with ACTION as SLIDE_STEP pairs with SLIDE_SHOW below; link-extern is its
	 * own value, not link with a suffix.
	 */
	public static final String ACTION_STEP = "action-step";
	public static final String LINK = "link";
	public static final String LINK_EXTERN = "link-extern";
	public static final String URL = "url";
	public static final String SID = "sid";

	public static final String LIST = "list";
	public static final String ITEM = "item";
	public static final String TABLE = "table";
	public static final String TGROUP = "tgroup";
	public static final String COLSPEC = "colspec";
	public static final String THEAD = "thead";
	public static final String ROW = "row";
	public static final String ENTRY = "entry";
	public static final String NAMEST = "namest";
	public static final String NAMEEND = "nameend";
	public static final String ROWSEP = "rowsep";
	public static final String COLWIDTH = "colwidth";
	public static final String TABSTYLE = "tabstyle";
	public static final String OVERVIEW = "overview";
	public static final String OVERVIEW_TEXT = "overview-text";
	public static final String EXPLANATION = "explanation";
	public static final String TEXTREF = "textref";
	public static final String SRC = "src";

	/** Slide show tags. */
	public static final String SLIDE_SHOW = "slide-show";
	/**
	 * The step value is slide-step, a separate string from the container value slide-show.
	 */
	public static final String SLIDE_STEP = "slide-step";

	/** Animation tags. */
	public static final String PROTOCOL = "protocol";

	/** Video tags. */
	public static final String VIDEO_FORMAT = "videoFormat";
	/**
	 * ANIM_SRC holds anim-src and is a different value from SRC, which holds src.
	 */
	public static final String ANIM_SRC = "anim-src";

	/** Graphic with text tags. */
	public static final String GRAPHIC_W_DESC = "graphic-with-description";

	/**
	 * Prevents instantiation.
	 */
	private BATags() {
	}
}
