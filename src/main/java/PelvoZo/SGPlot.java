/*
 * Holds the full state of one chart and paints it with AWT. The state covers axis scaling (PC and
 * the tick arrays), the mapping to the pixel box (PORT in 2-D, VPT from viewpoint in 3-D),
 * buffered line/point, block, polygon and slice data, and a queue of text items. A caller resets
 * with Clear or Gron, sizes each buffer with a SetNum… call before filling it with the matching
 * Add… calls, scales axes with Setaxis or SetScale, and queues axes, grids and labels with
 * Drawaxis, Grid, Drawmarks, Drawtop and Wput. Draw then maps every item from data units through
 * PC to normalized 0..1 units and on to pixels. FindPoint, LightPoint and DrawCrosshairs later
 * reuse the same buffers and mapping for mouse interaction.
 */
package PelvoZo;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.geom.AffineTransform;
import java.io.Serializable;
import java.util.Vector;

public class SGPlot implements Serializable {

/**
 * Pixel rectangle that view maps the chart into; SetOrigin and SetWidth change it, and every pixel
 * result depends on it at the time of the call.
 */
public int XORIGIN = 0;
public int XWIDTH = 100;
public int YORIGIN = 0;
public int YWIDTH = 100;
/**
 * Used only to format date-like and other typed tick labels through ConvertToGeneral.
 */
private Misc m_misc = new Misc();
Preferences m_pref;
/**
 * These counts size the per-slot arrays below when the object is built, so changing them
 * afterwards does not resize those arrays.
 */
public int NTX = 21;
public int NBL = 20;
public int NLP = 20;
/**
 * Tick arrays hold MAXTICKS+1 entries: index 0 is the number of tick positions and indexes 1.. the
 * tick values. SetScale falls back to a single interval when the requested count reaches MAXTICKS.
 */
public int MAXTICKS = 41;
public int SIGDIGITS = 6;
/**
 * Start value for the crosshair coordinates; Draw and DrawCrosshairs treat a first coordinate
 * equal to missingValueCode as no line, and with the default code of -32768 the two match.
 */
public int MISSV = -32768;
/**
 * Tolerance used by fixnumeric when comparing rounded limits with the original range.
 */
public double FUZZ = 1e-08;
/**
 * AXInfo holds nAXInfo records of wAXInfo ints. Record 0 describes gridlines, records 1 to 3 the
 * x, y and z axes, and record 4 the right-hand scale.
 */
public int nAXInfo = 5;
public int wAXInfo = 5;
/**
 * Nine step sizes that GraphicsDrawAxis and Gridl divide by the number of major intervals to space
 * minor ticks within each major interval of a log axis (Logxyz 1).
 */
double[] logdiv = {0.3010299957, 0.1760912591, 0.1249387366, 0.09691001301, 0.07918124605, 0.06694678963,
    0.05799194698, 0.05115252245, 0.04575749056};
/**
 * Per-interval widths, in normalized units, for axes whose Logxyz is 2 (Weibulldiv), 3
 * (Logisticdiv) or 4 (Exponentialdiv). Their sixteen entries match the fixed layout of 15+1 ticks
 * used for those axes in GraphicsDrawAxis, Gridl and Drawmarks.
 */
double[] Weibulldiv = {0.18229, 0.07871, 0.18437, 0.08143, 0.08489, 0.05306, 0.04063, 0.03453, 0.03159, 0.03089,
    0.03283, 0.04051, 0.02977, 0.04864, 0.01586, 0.03};
double[] Exponentialdiv = {0.00058, 0.00073, 0.00597, 0.00783, 0.01705, 0.01933, 0.02232, 0.0264, 0.03231, 0.04165,
    0.05871, 0.10036, 0.10036, 0.23302, 0.10036, 0.23302};
double[] Logisticdiv = {0.1168, 0.05054, 0.1195, 0.05409, 0.05871, 0.03902, 0.03199, 0.02935, 0.02935, 0.03199,
    0.03902, 0.05871, 0.05409, 0.1195, 0.05054, 0.1168};
/**
 * For an axis record: [0] axis type, [1] drawn flag, [2] major intervals, [3] minor ticks per
 * interval, [4] label-skip option. For the grid record: [1] and [2] count vertical and horizontal
 * gridlines, [3] and [4] the x and y major intervals.
 */
public int[] AXInfo = new int[25];
/**
 * Values 1 and 3 make Draw add the opposite frame axes; values 2 and 3 also turn x tick labels by
 * 90 degrees. Clear folds 2 to 0 and 3 to 1.
 */
public int Frameon;
/**
 * Gridl reads 1 as horizontal lines only, 2 as vertical only and 3 as both; 0 draws no grid.
 */
public int Gridtype;
public boolean Threed;
public boolean Paintbackground;
/**
 * Both are fractions of the data area taken from preferences in percent: the gap between data and
 * axes, and the tick length.
 */
public double Ticgap;
public double Ticlgth;
public int Gridwidth = 1;
/**
 * Per axis: 0 linear, 1 base-10 log, 2 to 4 the fixed-table scales; the fourth entry belongs to
 * the right-hand scale.
 */
public int[] Logxyz = new int[4];
/**
 * Tick direction per axis as a sign; 0 makes GraphicsDrawAxis draw the axis line with no ticks,
 * and -1 also pushes labels out by one tick length.
 */
public int[] AXStyle = new int[3];
public boolean[] AXMinor = new boolean[3];
public boolean[] AXPower = new boolean[4];
public int Axiswidth;
/**
 * Projection coefficients written by viewpoint: entries 0 to 4 weigh the centred x, y and z,
 * entries 5 and 6 are the y and x offsets used by the 3-D view.
 */
public double[] VPT = new double[7];
public double[] VPTZ = new double[4];
public int[] viewpt = new int[2];
/**
 * Two entries per axis, start and span; a data value v maps to (v - PC[2k]) / PC[2k+1], so the
 * axis range becomes 0..1.
 */
public double[] PC = new double[8];
/**
 * Offset and scale pairs for x and y that shrink normalized 0..1 into the window left after the
 * margins; see SetFirstDefaults for the numbers.
 */
public double[] PORT = new double[4];
public int[] BOutwidth = new int[NBL];
public int[] LType = new int[NLP];
public int[] LWidth = new int[NLP];
public int[] TXSize = new int[NTX];
public int[] TXFont = new int[NTX];
public int[] TXAngle = new int[NTX];
public int TXExtraAngle;
public int[] TXRefpos = new int[NTX];
/**
 * Sixteen chars per text slot, filled by SetFirstDefaults.
 */
public char[] TXName = new char[16 * NTX];
/**
 * Axes flagged here keep their scaling through Clear, and titles flagged in Holdtitle keep their
 * text through Clear and SetTitle.
 */
public boolean[] Holdxyz = new boolean[4];
public boolean[] Hasxyz = new boolean[4];
public double[] XYZLims = new double[8];
public boolean[] Holdtitle = new boolean[7];
public boolean[] Hastitle = new boolean[7];
/**
 * Set to 1 once an axis is scaled; Setaxis then only updates the power and log flags, and Clear
 * resets it for unheld axes.
 */
public int[] Usersc = new int[4];
public double[] Xtick = new double[MAXTICKS + 1];
public double[] Ytick = new double[MAXTICKS + 1];
public double[] Ztick = new double[MAXTICKS + 1];
public double[] Rtick = new double[MAXTICKS + 1];
/**
 * Divisor already applied to the tick values; when it is not 1, Drawmarks shows it as a "(X
 * power)" label.
 */
public double Xpower;
public double Ypower;
public double Zpower;
public double Rpower;
public boolean[] Jitter = new boolean[3];
public boolean Legends;
public double[] Legpos = new double[4];
public boolean RightScale;
public int RightStart;
public int RightEnd;
public boolean HoldAspect;
public int nrows;
public double[] LastScale = new double[16];
/**
 * 'N' by default; the codes D, M, Q, T and S route labels through ConvertToGeneral and switch the
 * power divisor off.
 */
public char[] Axistype = new char[4];
public String Legtitle;
public String Xtitle;
public String Ytitle;
public String Ztitle;
public String Righttitle;
public String Toptitle1;
public String Toptitle2;
public boolean blackandwhite = false;
public boolean Border;
public boolean hasLegends;
public boolean hasFills;
public boolean hasPoints;
public boolean hasLines;
public boolean hasGrid;
public boolean oneBitOff = false;
/**
 * Doubles per line/point entry: 3 in 2-D (x, y, row) and 4 in 3-D (x, y, z, row). SetNumLines
 * sizes LPPos with this, so Gron must have set the dimension before that call.
 */
public int wLPPos = 3;
/**
 * Each kind of buffered shape has an Info array of per-set records, a Pos array of per-item
 * values, and two write cursors that the Add calls advance and Clear resets.
 */
public int nPGInfo = 0;
public int[] PGInfo;
public int nPGPos = 0;
public double[] PGPos;
public int currentPolygonSet = 0;
public int currentPolygonPoint = 0;
public int nBLInfo;
public int[] BLInfo;
public int nBLPos;
public double[] BLPos;
public int currentBlockSet = 0;
public int currentBlock = 0;
public int nSLInfo;
public int[] SLInfo;
public int nSLPos;
public double[] SLPos;
public int currentSliceSet = 0;
public int currentSlice = 0;
public int nLPInfo;
public int[] LPInfo;
public int nLPPos;
public double[] LPPos;
public int currentLineSet = 0;
public int currentLine = 0;
public boolean rotatex;
public boolean drawlinesfirst;
public boolean drawpointsbeforelines;
/**
 * Row that Draw highlights through LightPoint after the text; -1 for none.
 */
public int litrow = -1;
/**
 * Pixel endpoints of the last crosshairs: entries 0 to 3 the horizontal line, 4 to 7 the vertical
 * one.
 */
public int[] crosshairs = new int[8];
/**
 * Message lines that Draw prints at the preference location; only the first messageLines are
 * drawn.
 */
public String[] lastMessage = new String[16];
public int messageLines;
public boolean xRelevant = true;
public boolean yRelevant = true;
public boolean zRelevant = true;
/**
 * Parallel queues with one entry per text string: the string, its int[wTXInfo] record ([0] strings
 * in the group, [1] reference number) and its int[wTXPos] fixed-point position. nTXInfo and nTXPos
 * count them and must stay in step with the vectors.
 */
public Vector TXText = new Vector<>();
public Vector TXInfo = new Vector<>();
public Vector TXPos = new Vector<>();
public int wTXInfo = 11;
public int wTXText = 240;
public int wTXPos = 8;
public int nTXInfo;
public int nTXPos;
/**
 * When true, Draw draws every queued text in the Graphics font and foregroundColor, ignoring
 * textFont and textColor.
 */
public boolean useDefaultFonts;
/**
 * One font per text slot; a text reference r uses slot r-1.
 */
public Font[] textFont = new Font[NTX];
// The fonts Draw made from TXFont and TXSize; it makes these again at each paint.
Font[] madeFont = new Font[NTX];
public Color[] textColor = new Color[NTX];
public Color foregroundColor;
/**
 * Coordinates equal to this code break lines in Draw and give empty tick labels.
 */
public double missingValueCode = -32768.0;

public void setMissingValueCode(double m) {
  missingValueCode = m;
}

/**
 * Preferences must be non-null, since SetFirstDefaults reads them before the constructor returns.
 */
public SGPlot(Preferences pref, Color c, double missing) {
  m_pref = pref;
  foregroundColor = c;
  missingValueCode = missing;

  int i;
  for (i = 0; i < 7; i++) VPT[i] = 0.0;
  for (i = 0; i < 8; i++) PC[i] = 0.0;
  for (i = 0; i < 4; i++) PORT[i] = 0.0;
  for (i = 0; i < 8; i++) XYZLims[i] = 0.0;
  for (i = 0; i < MAXTICKS + 1; i++) Xtick[i] = Ytick[i] = Ztick[i] = Rtick[i] = 0.0;
  for (i = 0; i < 4; i++) Legpos[i] = 0.0;
  for (i = 0; i < 16; i++) LastScale[i] = 0.0;

  for (i = 0; i < 4; i++) {
    Holdxyz[i] = false;
  }
  for (i = 0; i < 4; i++) {
    Hasxyz[i] = false;
  }
  for (i = 0; i < 4; i++) {
    AXPower[i] = true; /*Flag to print power label*/
  }

  for (i = 0; i < 7; i++) {
    Holdtitle[i] = false;
  }
  for (i = 0; i < 7; i++) {
    Hastitle[i] = false;
  }
  hasLegends = false;
  hasFills = false;
  hasPoints = false;
  hasLines = false;
  hasGrid = false;
  // Runs after m_pref is set and after the arrays are cleared, because it reads the preferences
  // and overwrites PORT, VPT and the text slots.
  SetFirstDefaults();
  // Only the first coordinate of each crosshair line is checked, so marking entries 0 and 4 is
  // enough to mean no crosshairs.
  crosshairs[0] = crosshairs[4] = MISSV;
  for (i = 0; i < 16; i++) {
    lastMessage[i] = "";
  }
  messageLines = 0;
  Threed = false;
  for (i = 0; i < NTX; i++) {
    textColor[i] = Color.black;
  }

}
public void SetOrigin(int x, int y) {
  XORIGIN = x;
  YORIGIN = y;
}
public void SetWidth(int x, int y) {
  XWIDTH = x;
  YWIDTH = y;
}

/**
 * Copies display settings from the preferences and restores default text slots, line types and
 * legend position; it also writes default fill types into the shared preference object.
 */
public void SetFirstDefaults() {
  Frameon = m_pref.Frameon;
  Border = m_pref.Border;
  useDefaultFonts = true;
  Paintbackground = m_pref.Paintbackground;
  blackandwhite = m_pref.Displayblackandwhite;
  Gridtype = m_pref.Gridtype;
  Gridwidth = m_pref.Gridwidth;
  int i;
  for (i = 0; i < 3; i++) {
    // Every axis gets the same tick direction from the preferences; AXStyle[k] is a sign, not a
    // length.
    AXStyle[i] = m_pref.Ticdirection;
  }
  for (i = 0; i < 3; i++) {
    AXMinor[i] = true;
  }
  for (i = 0; i < 4; i++) {
    Axistype[i] = 'N';
  }
  Axiswidth = 1;
  // Preference values are percentages; dividing by 100 gives the fractions of the data area that
  // view uses.
  Ticgap = m_pref.Ticgap / 100.0;
  Ticlgth = m_pref.Ticlgth / 100.0;

  // With left and right margins of 10, PORT[1] is 100/80 = 1.25 and PORT[0] is -0.125, so view
  // maps normalized x 0 to 0.1 and x 1 to 0.9 of the pixel width.
  PORT[1] = 100.0 / (100.0 - m_pref.rightMargin - m_pref.leftMargin);
  PORT[0] = -PORT[1] * m_pref.leftMargin / 100.0;
  PORT[3] = 100.0 / (100.0 - m_pref.bottomMargin - m_pref.topMargin);
  PORT[2] = -PORT[3] * m_pref.bottomMargin / 100.0;
  viewpt[0] = m_pref.horizontalViewAngle;
  viewpt[1] = m_pref.verticalViewAngle;
  // viewpoint must follow the viewpt assignment because it derives VPT from those two angles.
  viewpoint(viewpt);
  for (i = 0; i < NLP; i++) {
    // Line types cycle 1 to 5 across the line slots.
    LType[i] = 1 + i % 5;
  }
  for (i = 0; i < NLP; i++) {
    LWidth[i] = 1;
  }
  for (i = 0; i < 19; i++) {
    // Writes into the preference object, so every plot sharing it sees these fill types.
    m_pref.BFilltype[i] = 1 + i % 6;
  }
  for (i = 0; i < 19; i++) {
    BOutwidth[i] = 1;
  }
  m_pref.BFilltype[19] = 1;
  BOutwidth[19] = 1;
  for (i = 0; i < NTX; i++) {
    TXSize[i] = 5;
  }
  for (i = 0; i < NTX; i++) {
    TXFont[i] = 0;
  }
  for (i = 0; i < NTX; i++) {
    TXAngle[i] = 0;
  }
  for (i = 0; i < 2; i++) {
    TXRefpos[i] = 1;
  }

/*  Top title  */
  TXSize[0] = 7;
  TXRefpos[2] = 7; /*X-axis title*/
  TXRefpos[3] = 1; /*Y-axis title*/
  TXRefpos[4] = 1; /*Z-axis title*/
  TXAngle[3] = 90;
  TXAngle[4] = 90;
  TXExtraAngle = 0;

  TXRefpos[5] = 7; /*X-axis label*/
  TXRefpos[6] = 5; /*Y-axis label*/
  TXRefpos[7] = 5; /*Z-axis label*/
  TXRefpos[8] = 7; /*X power*/
  TXRefpos[9] = 5; /*Y power*/
  TXRefpos[10] = 5; /*Z power*/
  TXRefpos[11] = 3; /*Legends*/

  TXRefpos[12] = 3;
  TXRefpos[13] = 3;
  TXRefpos[14] = 3;
  TXAngle[14] = 90;
  TXRefpos[15] = 3;
  TXRefpos[16] = 5;
  TXRefpos[17] = 4;
  TXRefpos[18] = 1;
  TXSize[19] = 3;
  TXRefpos[19] = 7;

  // Every slot gets the same 15-char name followed by a 0 char, so each 16-char block ends with a
  // terminator.
  for (i = 0; i < NTX; i++) {
    TXName[i * 16] = 'T';
    TXName[1 + i * 16] = 'i';
    TXName[2 + i * 16] = 'm';
    TXName[3 + i * 16] = 'e';
    TXName[4 + i * 16] = 's';
    TXName[5 + i * 16] = ' ';
    TXName[6 + i * 16] = 'N';
    TXName[7 + i * 16] = 'e';
    TXName[8 + i * 16] = 'w';
    TXName[9 + i * 16] = ' ';
    TXName[10 + i * 16] = 'R';
    TXName[11 + i * 16] = 'o';
    TXName[12 + i * 16] = 'm';
    TXName[13 + i * 16] = 'a';
    TXName[14 + i * 16] = 'n';
    TXName[15 + i * 16] = 0;
  }
  // Legend position comes from preferences; the last two entries keep fixed values.
  Legpos[0] = m_pref.legendHorizontalPosition;
  Legpos[1] = m_pref.legendVerticalPosition;
  Legpos[2] = 0.05;
  Legpos[3] = 0.1;
}

/**
 * Clear sets Threed to false and entries three wide, so this overload always yields a 2-D plot.
 */
public void Gron(boolean useDF, boolean bw) {
  Clear(false);
  useDefaultFonts = useDF;
  blackandwhite = bw;
}

/**
 * With ddd the flags are set after Clear, which would undo them, and VPT is rebuilt for the
 * current view angles; SetNumLines must follow so LPPos is four wide.
 */
public void Gron(boolean ddd, boolean useDF, boolean bw) {
  Clear(false);
  useDefaultFonts = useDF;
  blackandwhite = bw;
  if (ddd) {
    Threed = true;
    wLPPos = 4;
    viewpoint(viewpt);
  }
}

public void Groff() {
}

/**
 * Resets axes, data buffers and queued text before a new plot, which is 2-D with line entries three
 * wide until Gron with ddd makes it 3-D. Axes flagged in Holdxyz keep their scaling, titles flagged
 * in Holdtitle keep their text, and Frameon 2 or 3 is folded back to 0 or 1.
 */
public void Clear(boolean preserve_scaling) {
  int i;
  // Only the first six of the eight limits are reset.
  for (i = 0; i < 6; i++) {
    XYZLims[i] = 0.1;
  }

  for (i = 0; i < 25; i++) {
    AXInfo[i] = 0; /*Info field for axes and gridlines */
  }
  // The type field of each axis record is its axis number; record 4 keeps type 0 until Drawaxis(4)
  // sets it.
  AXInfo[5] = 1; /*x-axis*/
  AXInfo[10] = 2; /*y-axis*/
  AXInfo[15] = 3; /*z-axis*/
  AXInfo[20] = 0;
  nLPInfo = 0;
  nLPPos = 0;
  wLPPos = 3;
  Threed = false;
  nBLInfo = 0;
  nBLPos = 0;
  nSLInfo = 0;
  nSLPos = 0;
  nPGInfo = 0;
  nPGPos = 0;
  RightScale = false;
  RightEnd = RightStart = 0;

  rotatex = false;
  drawlinesfirst = false;
  drawpointsbeforelines = false;

  for (i = 0; i < 3; i++) {
    Jitter[i] = false;
  }

  // With preserve_scaling every axis keeps its scale; otherwise each unheld axis returns to start
  // 0 and span 1, which leaves coordinates unchanged by view.
  if (!preserve_scaling) {
    for (i = 0; i < 4; i++) {
      if (!Holdxyz[i]) {
        Usersc[i] = 0;
        PC[2 * i] = 0.0;
        PC[1 + 2 * i] = 1.0;
        Logxyz[i] = 0;
      }
    }
  }
  // Counters and cursors are reset with the vectors so later Add calls and Wput start at index 0.
  nTXInfo = 0;
  nTXPos = 0;
  nPGInfo = 0;
  nPGPos = 0;
  currentPolygonSet = 0;
  currentPolygonPoint = 0;
  nBLInfo = 0;
  nBLPos = 0;
  currentBlockSet = 0;
  currentBlock = 0;
  nSLInfo = 0;
  nSLPos = 0;
  currentSliceSet = 0;
  currentSlice = 0;
  nLPInfo = 0;
  nLPPos = 0;
  currentLineSet = 0;
  currentLine = 0;
  TXText.removeAllElements();
  TXPos.removeAllElements();
  TXInfo.removeAllElements();
  // Held titles survive; the others become empty strings, which Drawtop and Wput then skip.
  if (!Holdtitle[0]) {
    Toptitle1 = "";
  }
  if (!Holdtitle[1]) {
    Toptitle2 = "";
  }
  if (!Holdtitle[2]) {
    Xtitle = "";
  }
  if (!Holdtitle[3]) {
    Ytitle = "";
  }
  if (!Holdtitle[4]) {
    Ztitle = "";
  }
  if (!Holdtitle[5]) {
    Righttitle = "";
  }
  if (!Holdtitle[6]) {
    Legtitle = "";
  }

  HoldAspect = false;
  Legends = false;
  // Values outside 0..3 are left unchanged.
  switch (Frameon) {
    case 0:
    case 2:
      Frameon = 0;
      break;
    case 1:
    case 3:
      Frameon = 1;
      break;
    default:
      break;
  }
}

/**
 * opt 1 to 5 selects the x, y, z, right or legend title and uses flag index opt+1. The font and
 * color go to the slot of the reference Drawmarks uses for that title: refs 3, 4, 5, 15 and 12.
 * Other opt values still mark Hastitle when the index exists, but store nothing else.
 */
public void SetTitle(String S, int opt, Font f, Color c) {
  if (Holdtitle[opt + 1]) {
    return;
  }
  Hastitle[opt + 1] = true;
  switch (opt) {
    case 1:
      Xtitle = S;
      textFont[2] = f;
      textColor[2] = c;
      break;
    case 2:
      Ytitle = S;
      textFont[3] = f;
      textColor[3] = c;
      break;
    case 3:
      Ztitle = S;
      textFont[4] = f;
      textColor[4] = c;
      break;
    case 4:
      Righttitle = S;
      textFont[14] = f;
      textColor[14] = c;
      break;
    case 5:
      Legtitle = S;
      textFont[11] = f;
      textColor[11] = c;
      break;
    default:
      break;
  }
}

/**
 * Both strings must be non-null; fonts and colors go to slots 0 and 1 even when the titles are
 * held.
 */
public void SetTopTitle(String S1, String S2, Font f1, Font f2, Color c1, Color c2) {
  if (!Holdtitle[0]) {
    Toptitle1 = S1;
    if (S1.length() > 0) {
      Hastitle[0] = true;
    }
  }
  if (!Holdtitle[1]) {
    Toptitle2 = S2;
    if (S2.length() > 0) {
      Hastitle[1] = true;
    }
  }
  textFont[0] = f1;
  textFont[1] = f2;
  textColor[0] = c1;
  textColor[1] = c2;
}

/**
 * Queues each newline-separated line as a reference 12 text, starting at Legpos and moving down
 * one line per line.
 */
public void SetLegends(String S, Graphics g, Font f, Color c) {
  hasLegends = true;
  double xloc = Legpos[0];
  double yloc = Legpos[1];
  FontMetrics m_fm = g.getFontMetrics();
  // Converts the current font's pixel height to normalized units: height 12, YWIDTH 400 and
  // PORT[3] 1.25 give 12 / 320 = 0.0375. The metrics come from the Graphics font, not from f.
  double height = m_fm.getHeight() / (YWIDTH / PORT[3]);
  textFont[11] = f;
  textColor[11] = c;
  String S2;
  int k;
  // An empty line is not queued by Wput but still moves the next line down; a trailing newline
  // leaves an empty rest that ends the loop.
  for (; ; ) {
    if (S.length() == 0) {
      break;
    }
    S2 = S;
    k = S.indexOf("\n");
    if (k != -1) {
      S2 = S.substring(0, k);
    }
    Wput(S2, 12, xloc, yloc, 0.0);
    if (k == -1) {
      break;
    }
    S = S.substring(k + 1, S.length());
    yloc -= height;
  }

}

/**
 * These three flags only take effect at the next Draw; Clear turns all three off.
 */
public void SetRotateX(boolean value) {
  rotatex = value;
}

public void SetDrawLinesFirst(boolean value) {
  drawlinesfirst = value;
}

public void SetDrawPointsBeforeLines(boolean value) {
  drawpointsbeforelines = value;
}

/**
 * Subtracting 1 keeps the right and bottom edges on the last pixel inside the XWIDTH by YWIDTH
 * box; oneBitOff pulls them in by one more pixel.
 */
public void PlotBorder(Graphics g) {
  g.setColor(Color.black);

  int add = 1;
  if (oneBitOff) {
    add = 2;
  }

  g.drawLine(XORIGIN, YORIGIN, XORIGIN + XWIDTH - add, YORIGIN);
  g.drawLine(XORIGIN + XWIDTH - add, YORIGIN, XORIGIN + XWIDTH - add, YORIGIN + YWIDTH - add);
  g.drawLine(XORIGIN + XWIDTH - add, YORIGIN + YWIDTH - add, XORIGIN, YORIGIN + YWIDTH - add);
  g.drawLine(XORIGIN, YORIGIN + YWIDTH - add, XORIGIN, YORIGIN);
}

/**
 * Each block set takes two ints, its block count and fill reference; the array is replaced, so
 * call this before any AddBlockSet.
 */
public void SetNumBlockSets(int nsets) {
  BLInfo = new int[2 * nsets];
  nBLInfo = nsets;
}

/**
 * Each block takes four doubles, two opposite corners in data units, zero-filled until AddBlock
 * writes them.
 */
public void SetNumBlocks(int nblocks) {
  BLPos = new double[4 * nblocks];
  for (int i = 0; i < 4 * nblocks; i++) {
    BLPos[i] = 0.0;
  }
  nBLPos = nblocks;
}

/**
 * References above 20 are clamped to 20. Draw uses the value directly as an index into the fill
 * and outline colour lists, not reference minus one.
 */
public void AddBlockSet(int nblocks, int ref) {
  hasFills = true;
  BLInfo[2 * currentBlockSet] = nblocks;
  if (ref > 20) {
    ref = 20;
  }
  BLInfo[1 + 2 * currentBlockSet] = ref; //Fill type
  currentBlockSet++;
}

/**
 * The cursor is not bounds-checked, so at most the count given to SetNumBlocks may be added.
 */
public void AddBlock(double x1, double y1, double x2, double y2) {
  BLPos[4 * currentBlock] = x1;
  BLPos[1 + 4 * currentBlock] = y1;
  BLPos[2 + 4 * currentBlock] = x2;
  BLPos[3 + 4 * currentBlock] = y2;
  currentBlock++;
}

/**
 * Each polygon set takes three ints: point count, fill reference and outline flag.
 */
public void SetNumPolygonSets(int nsets) {
  PGInfo = new int[3 * nsets];
  nPGInfo = nsets;
}

/**
 * Three doubles per point; the 2-D AddPolygonPoint leaves z at the zero set here.
 */
public void SetNumPolygonPoints(int npoints) {
  PGPos = new double[3 * npoints];
  for (int i = 0; i < 3 * npoints; i++) {
    PGPos[i] = 0.0;
  }
  nPGPos = npoints;
}

/**
 * A set is one polygon; Draw reads its points in the order they were added.
 */
public void AddPolygonSet(int npoints, int ref, boolean outline) {
  hasFills = true;
  PGInfo[3 * currentPolygonSet] = npoints;
  if (ref > 20) {
    ref = 20;
  }
  PGInfo[1 + 3 * currentPolygonSet] = ref; //Fill type
  if (outline) {
    PGInfo[2 + 3 * currentPolygonSet] = 1;
  }
  else {
    PGInfo[2 + 3 * currentPolygonSet] = 0;
  }
  currentPolygonSet++;
}

/**
 * Sets x and y only; the z slot keeps the zero from SetNumPolygonPoints.
 */
public void AddPolygonPoint(double x, double y) {
  PGPos[3 * currentPolygonPoint] = x;
  PGPos[1 + 3 * currentPolygonPoint] = y;
  currentPolygonPoint++;
}

public void AddPolygonPoint(double x, double y, double z) {
  PGPos[3 * currentPolygonPoint] = x;
  PGPos[1 + 3 * currentPolygonPoint] = y;
  PGPos[2 + 3 * currentPolygonPoint] = z;
  currentPolygonPoint++;
}

/**
 * AddSliceSet and Draw read the records two ints apart: slice count, then fill reference.
 */
public void SetNumSliceSets(int nsets) {
  SLInfo = new int[3 * nsets];
  nSLInfo = nsets;
}

/**
 * Four doubles per slice, read by Draw as start angle, end angle, offset from centre and size
 * percent.
 */
public void SetNumSlices(int nslices) {
  SLPos = new double[4 * nslices];
  for (int i = 0; i < 4 * nslices; i++) {
    SLPos[i] = 0.0;
  }
  nSLPos = nslices;
}

/**
 * References above 20 are clamped to 20 and index the colour lists directly.
 */
public void AddSliceSet(int nslices, int ref) {
  hasFills = true;
  SLInfo[2 * currentSliceSet] = nslices;
  if (ref > 20) {
    ref = 20;
  }
  SLInfo[1 + 2 * currentSliceSet] = ref; //Fill type
  currentSliceSet++;
}

/**
 * The four values are stored in the order Draw reads them, whatever the parameter names say: start
 * angle, end angle, offset, size percent.
 */
public void AddSlice(double x1, double y1, double x2, double y2) {
  SLPos[4 * currentSlice] = x1;
  SLPos[1 + 4 * currentSlice] = y1;
  SLPos[2 + 4 * currentSlice] = x2;
  SLPos[3 + 4 * currentSlice] = y2;
  currentSlice++;
}

/**
 * Each line set takes three ints: point count, line reference and point reference; a reference of
 * 0 switches lines or points off for that set.
 */
public void SetNumLineSets(int nsets) {
  LPInfo = new int[3 * nsets];
  nLPInfo = nsets;
}

/**
 * Uses the current wLPPos, so the array is three or four wide depending on whether Gron made the
 * plot 3-D first.
 */
public void SetNumLines(int nlines) {
  LPPos = new double[wLPPos * nlines];
  for (int i = 0; i < wLPPos * nlines; i++) {
    LPPos[i] = 0.0;
  }
  nLPPos = nlines;
}

/**
 * hasLines and hasPoints are only ever set to true here; Clear leaves them as they are.
 */
public void AddLineSet(int nlines, int ref1, int ref2) {
  if (ref1 > 0) {
    hasLines = true;
  }
  if (ref2 > 0) {
    hasPoints = true;
  }
  LPInfo[3 * currentLineSet] = nlines;
  if (ref1 > 20) {
    ref1 = 20;
  }
  if (ref2 > 20) {
    ref2 = 20;
  }
  LPInfo[1 + 3 * currentLineSet] = ref1;
  LPInfo[2 + 3 * currentLineSet] = ref2;
  currentLineSet++;
}

/**
 * The row is stored as a double in the last slot; FindPoint and LightPoint compare against it, and
 * the value -2 makes Draw skip clipping for that point.
 */
public void AddLine(double x, double y, int row) {
  LPPos[wLPPos * currentLine] = x;
  LPPos[1 + wLPPos * currentLine] = y;
  LPPos[2 + wLPPos * currentLine] = row;
  currentLine++;
}

/**
 * Needs the four-wide layout from a 3-D Gron; on a three-wide buffer the row would overwrite the
 * next entry's x.
 */
public void AddLine(double x, double y, double z, int row) {
  LPPos[wLPPos * currentLine] = x;
  LPPos[1 + wLPPos * currentLine] = y;
  LPPos[2 + wLPPos * currentLine] = z;
  LPPos[3 + wLPPos * currentLine] = row;
  currentLine++;
}

/**
 * Overrides blackandwhite for one paint and restores the previous value afterwards.
 */
public void Draw(Graphics g, boolean bw) {
  boolean temp = blackandwhite;
  blackandwhite = bw;
  Draw(g);
  blackandwhite = temp;
}

/**
 * Paints in a fixed order: background, border, axes and grid, then lines, blocks, polygons, slices
 * and points in the order set by the draw-order flags, then the remaining 3-D frame axes, queued
 * text, highlighted row, crosshairs and messages.
 */
public void Draw(Graphics g) {
  int xy[] = new int[2];
  int xy2[] = new int[2];
  int pos[] = new int[wTXPos];
  double xx[] = new double[2];
  double yy[] = new double[2];
  double zz[] = new double[2];
  int i;
  Font defaultFont = g.getFont();

  // Fonts a caller has set are kept; the others are made from TXFont and TXSize.
  for (i = 0; i < NTX; i++) {
    // A slot keeps a font only when a caller has set one that differs from the font made here last
    // time; any other slot gets a new font each paint.
    if (textFont[i] != null && textFont[i] != madeFont[i]) {
      continue;
    }
    // Bit 0 of TXFont adds Font.BOLD and bit 1 adds Font.ITALIC, so TXFont 3 gives a bold italic
    // font of TXSize points.
    int style = 0;
    if (1 == TXFont[i] % 2) {
      style++;
    }
    if (1 == TXFont[i] / 2 % 2) {
      style += 2;
    }
    textFont[i] = madeFont[i] = new Font(defaultFont.getName(), style, TXSize[i]);
  }

  Polygon p = null;
  int info[] = new int[wTXInfo];

/*Background, border and axes*/

  if (!Threed && Paintbackground) {
    // Corners in normalized units reach Ticgap past the data area so the background also covers
    // the axes; y runs downward, so the first corner is top-left.
    view(0.0 - Ticgap, 1.0 + Ticgap, xy, false);
    view(1.0 + Ticgap, 0.0 - Ticgap, xy2, false);
    if (!blackandwhite) {
      g.setColor(m_pref.Backcolor);
    }
    else {
      g.setColor(Color.white);
    }
    g.fillRect(xy[0], xy[1], xy2[0] - xy[0], xy2[1] - xy[1]);
  }
  else if (Paintbackground) {
    // floor
    p = new Polygon();
    // In 3-D three faces are filled, in this order: floor at z 0, back wall at y 1+Ticgap and side
    // wall at x -Ticgap.
    view(0.0 - Ticgap, 0.0 - Ticgap, 0.0, xy, false);
    p.addPoint(xy[0], xy[1]);
    view(1.0 + Ticgap, 0.0 - Ticgap, 0.0, xy, false);
    p.addPoint(xy[0], xy[1]);
    view(1.0 + Ticgap, 1.0 + Ticgap, 0.0, xy, false);
    p.addPoint(xy[0], xy[1]);
    view(0.0 - Ticgap, 1.0 + Ticgap, 0.0, xy, false);
    p.addPoint(xy[0], xy[1]);
    if (!blackandwhite) {
      g.setColor(m_pref.Backcolor);
    }
    else {
      g.setColor(Color.white);
    }
    g.fillPolygon(p);
    // back wall
    p = new Polygon();
    view(0.0 - Ticgap, 1.0 + Ticgap, 0.0, xy, false);
    p.addPoint(xy[0], xy[1]);
    view(1.0 + Ticgap, 1.0 + Ticgap, 0.0, xy, false);
    p.addPoint(xy[0], xy[1]);
    view(1.0 + Ticgap, 1.0 + Ticgap, 1.0, xy, false);
    p.addPoint(xy[0], xy[1]);
    view(0.0 - Ticgap, 1.0 + Ticgap, 1.0, xy, false);
    p.addPoint(xy[0], xy[1]);
    if (!blackandwhite) {
      g.setColor(m_pref.Backcolor);
    }
    else {
      g.setColor(Color.white);
    }
    g.fillPolygon(p);

    // side wall
    p = new Polygon();
    view(0.0 - Ticgap, 0.0 - Ticgap, 0.0, xy, false);
    p.addPoint(xy[0], xy[1]);
    view(0.0 - Ticgap, 1.0 + Ticgap, 0.0, xy, false);
    p.addPoint(xy[0], xy[1]);
    view(0.0 - Ticgap, 1.0 + Ticgap, 1.0, xy, false);
    p.addPoint(xy[0], xy[1]);
    view(0.0 - Ticgap, 0.0 - Ticgap, 1.0, xy, false);
    p.addPoint(xy[0], xy[1]);
    if (!blackandwhite) {
      g.setColor(m_pref.Backcolor);
    }
    else {
      g.setColor(Color.white);
    }
    g.fillPolygon(p);
  }

  if (Border) {
    PlotBorder(g);
  }

  int k;
  // Records 0 to nAXInfo-2 are visited, so the right-scale record 4 is not drawn directly here.
  if (nAXInfo != 0) {

    for (i = 0; i < nAXInfo - 1; i++) {
      k = i * wAXInfo;
      // The grid is drawn only when a grid type is set and at least one line count is nonzero.
      if (AXInfo[k] == 0) { /*Gridlines. Type, low, high, width*/
        if (Gridtype != 0 && (AXInfo[k + 1] != 0 || AXInfo[k + 2] != 0)) {
          if (!blackandwhite) {
            g.setColor(m_pref.Gridcolor);
          }
          else {
            g.setColor(Color.black);
          }
          Gridl(g, k);
        }
      }
      else if (AXInfo[k + 1] != 0) { /*AXIS*/
        // An axis record is drawn only after Drawaxis has set its drawn flag.
        if (!blackandwhite) {
          g.setColor(m_pref.Axiscolor);
        }
        else {
          g.setColor(Color.black);
        }
        GraphicsDrawAxis(g, k / wAXInfo); /*Number in particular axis*/
        // The type is raised temporarily by 3, 6 or 9 to draw the opposite frame edges, then
        // restored so AXInfo is unchanged after the paint. Cases skipped here are drawn after the
        // data near the end of Draw.
        if (Frameon == 1 || Frameon == 3) {
          if (AXInfo[k] != 3) {
            AXInfo[k] += 3;
            GraphicsDrawAxis(g, k / wAXInfo);
            AXInfo[k] -= 3;
          }
          if (Threed) {
            if (AXInfo[k] != 1) {
              AXInfo[k] += 6;
              GraphicsDrawAxis(g, k / wAXInfo);
              AXInfo[k] -= 6;
            }
            if (AXInfo[k] != 2) {
              AXInfo[k] += 9;
              GraphicsDrawAxis(g, k / wAXInfo);
              AXInfo[k] -= 9;
            }
          }
        }
      }
    }
  }

  /*Lines*/
  int j;
  // k indexes points across all sets. The k++ at the start of a set moves to its second point, and
  // each segment joins points k-1 and k, so n points give n-1 segments. Sets of 3 and 2 points
  // draw (0,1), (1,2) and then (3,4).
  k = 0;
  // Three passes with the same body draw line segments; the flags choose whether lines come before
  // the fills, after them, or after the points.
  if (drawlinesfirst) {
    for (j = 0; j < nLPInfo; j++) {
      k++;
      for (i = 1; i < LPInfo[3 * j]; i++) {
        if (LPInfo[3 * j + 1] > 0) {
          if (!blackandwhite) {
            g.setColor(m_pref.LColor[LPInfo[3 * j + 1] - 1]);
          }
          else {
            g.setColor(Color.black);
          }
        }
        if (LPInfo[3 * j + 1] > 0) {
          // A segment is skipped if either end has a coordinate equal to the missing-value code,
          // which leaves a gap in the line.
          if (LPPos[wLPPos * (k - 1)] == missingValueCode) {
            k++;
            continue;
          }
          if (LPPos[wLPPos * k] == missingValueCode) {
            k++;
            continue;
          }
          if (LPPos[1 + wLPPos * (k - 1)] == missingValueCode) {
            k++;
            continue;
          }
          if (LPPos[1 + wLPPos * k] == missingValueCode) {
            k++;
            continue;
          }
          if (Threed) {
            if (LPPos[2 + wLPPos * (k - 1)] == missingValueCode) {
              k++;
              continue;
            }
            if (LPPos[2 + wLPPos * k] == missingValueCode) {
              k++;
              continue;
            }
          }

          // Log axes are scaled in exponents, so values are converted with log10 before mapping.
          xx[0] = LPPos[wLPPos * (k - 1)];
          if (Logxyz[0] == 1) {
            xx[0] = Misc.log10(xx[0]);
          }
          yy[0] = LPPos[1 + wLPPos * (k - 1)];
          if (Logxyz[1] == 1) {
            yy[0] = Misc.log10(yy[0]);
          }
          if (Threed) {
            zz[0] = LPPos[2 + wLPPos * (k - 1)];
            if (Logxyz[2] == 1) {
              zz[0] = Misc.log10(zz[0]);
            }
          }
          else {
            zz[0] = 0.0;
          }
          xx[1] = LPPos[wLPPos * k];
          if (Logxyz[0] == 1) {
            xx[1] = Misc.log10(xx[1]);
          }
          yy[1] = LPPos[1 + wLPPos * k];
          if (Logxyz[1] == 1) {
            yy[1] = Misc.log10(yy[1]);
          }
          if (Threed) {
            zz[1] = LPPos[2 + wLPPos * k];
            if (Logxyz[2] == 1) {
              zz[1] = Misc.log10(zz[1]);
            }
          }
          else {
            zz[1] = 0.0;
          }

          if (Threed) {
            // Row -2 skips clipping; otherwise clip trims both ends to the axis ranges in place,
            // and a segment fully outside is skipped.
            if (LPPos[3 + wLPPos * (k - 1)] != -2 && !clip(xx, yy, zz)) {
              k++;
              continue;
            }
          }
          else {
            if (LPPos[2 + wLPPos * (k - 1)] != -2 && !clip(xx, yy, zz)) {
              k++;
              continue;
            }
          }
          // Row -2 entries are mapped with the 2-D view even in a 3-D plot.
          if (Threed && LPPos[3 + wLPPos * (k - 1)] != -2) {
            view(xx[0], yy[0], zz[0], xy, true);
            view(xx[1], yy[1], zz[1], xy2, true);
          }
          else {
            view(xx[0], yy[0], xy, true);
            view(xx[1], yy[1], xy2, true);
          }
          g.drawLine(xy[0], xy[1], xy2[0], xy2[1]);
        }
        k++;
      }
    }
  }

  /*Blocks*/
  k = 0;
  // Blocks are drawn as filled rectangles with an outline, both coloured by the set's fill
  // reference.
  for (j = 0; j < nBLInfo; j++) {
    for (i = 0; i < BLInfo[2 * j]; i++) {
      view(BLPos[4 * k], BLPos[1 + 4 * k], xy, true);
      view(BLPos[2 + 4 * k], BLPos[3 + 4 * k], xy2, true);
      if (!blackandwhite) {
        g.setColor(m_pref.BFillcolor[BLInfo[1 + 2 * j]]);
      }
      else {
        g.setColor(Color.black);
      }

      int temp;
      // Pixel y grows downward, so the corners are swapped into left-bottom and right-top to give
      // fillRect a positive width and height.
      if (xy2[0] < xy[0]) {
        temp = xy2[0];
        xy2[0] = xy[0];
        xy[0] = temp;
      }
      if (xy2[1] > xy[1]) {
        temp = xy2[1];
        xy2[1] = xy[1];
        xy[1] = temp;
      }
      g.fillRect(xy[0], xy2[1], xy2[0] - xy[0], xy[1] - xy2[1]);
      if (!blackandwhite) {
        g.setColor(m_pref.BOutcolor[BLInfo[1 + 2 * j]]);
      }
      else {
        g.setColor(Color.black);
      }
      g.drawRect(xy[0], xy2[1], xy2[0] - xy[0], xy[1] - xy2[1]);
      k++;
    }
  }

  /*Polygons*/
  k = 0;
  // Each polygon set becomes one Polygon built from its points in insertion order.
  for (j = 0; j < nPGInfo; j++) {
    p = new Polygon();
    for (i = 0; i < PGInfo[3 * j]; i++) {
      if (Threed) {
        view(PGPos[3 * k], PGPos[1 + 3 * k], PGPos[2 + 3 * k], xy, true);
      }
      else {
        view(PGPos[3 * k], PGPos[1 + 3 * k], xy, true);
      }
      p.addPoint(xy[0], xy[1]);
      k++;
    }
    if (!blackandwhite) {
      g.setColor(m_pref.BFillcolor[PGInfo[1 + 3 * j]]);
    }
    else {
      g.setColor(Color.black);
    }

    // The fill is followed by an outline in the fill colour so the edge pixels match; a separate
    // outline colour is drawn only when the outline flag is 1.
    g.fillPolygon(p);
    g.drawPolygon(p);
    if (PGInfo[2 + 3 * j] == 1) {
      if (!blackandwhite) {
        g.setColor(m_pref.BOutcolor[PGInfo[1 + 3 * j]]);
      }
      else {
        g.setColor(Color.black);
      }
      g.drawPolygon(p);
    }
  }

  /*Slices*/
  k = 0;
  // Slices are drawn as arcs around the middle of the data area.
  for (j = 0; j < nSLInfo; j++) {
    for (i = 0; i < SLInfo[2 * j]; i++) {
      if (!blackandwhite) {
        g.setColor(m_pref.BFillcolor[SLInfo[1 + 2 * j]]);
      }
      else {
        g.setColor(Color.black);
      }
      // Angles are degrees clockwise from 12 o'clock; AWT arcs start at 3 o'clock and run
      // counterclockwise. Start 0 and end 90 give arc start 90 with extent -90, a clockwise
      // quarter from the top to 3 o'clock.
      int startangle = (int) (0.5 + SLPos[4 * k]);
      int endangle = (int) (0.5 + SLPos[1 + 4 * k]);
      double xloc = 0.5, yloc = 0.5;

      // A nonzero offset moves the centre along the slice's middle angle; the y part is scaled by
      // XWIDTH/YWIDTH to keep the pull the same in pixels on a non-square box.
      if (SLPos[2 + 4 * k] != 0.0) {
        double avangle = (90 - startangle - 0.5 * (endangle - startangle)) * (3.1415926535 / 180.0);
        xloc = xloc + SLPos[2 + 4 * k] * (Math.cos(avangle));
        yloc = yloc + SLPos[2 + 4 * k] * (Math.sin(avangle)) * XWIDTH / YWIDTH;
      }

      // These corners are in plot coordinates, so they are the corners of the data area while PC
      // spans 0..1 as Clear leaves it.
      view(0.0, 0.0, xy, true);
      view(1.0, 1.0, xy2, true);
      int xwidth = xy2[0] - xy[0];
      int ywidth = xy[1] - xy2[1];
      view(xloc, yloc, xy, true);

      // The diameter is the size percent of the smaller side: a 400 by 300 pixel area with size 80
      // gives 240 pixels, radius 120.
      int width = xwidth;
      if (xwidth > ywidth) {
        width = ywidth;
      }
      width = (int) (width * SLPos[3 + 4 * k] / 100.0);
      xwidth = width / 2;
      ywidth = width / 2;

      int xstart = xy[0] - xwidth;
      int ystart = xy[1] - ywidth;

      g.fillArc(xstart, ystart, 2 * xwidth, 2 * ywidth, 90 - startangle, startangle - endangle);
      if (!blackandwhite) {
        g.setColor(m_pref.BOutcolor[SLInfo[1 + 2 * j]]);
      }
      else {
        g.setColor(Color.black);
      }

      g.drawArc(xstart, ystart, 2 * xwidth, 2 * ywidth, 90 - startangle, startangle - endangle);

      k++;

    }
  }

  /* Now plot lines and points */
  k = 0;
  // Default order: lines after the fills and before the points.
  if (!drawlinesfirst && !drawpointsbeforelines) {
    for (j = 0; j < nLPInfo; j++) {
      k++;
      for (i = 1; i < LPInfo[3 * j]; i++) {
        if (LPInfo[3 * j + 1] > 0) {
          if (!blackandwhite) {
            g.setColor(m_pref.LColor[LPInfo[3 * j + 1] - 1]);
          }
          else {
            g.setColor(Color.black);
          }

        }
        if (LPInfo[3 * j + 1] > 0) {
          if (LPPos[wLPPos * (k - 1)] == missingValueCode) {
            k++;
            continue;
          }
          if (LPPos[wLPPos * k] == missingValueCode) {
            k++;
            continue;
          }
          if (LPPos[1 + wLPPos * (k - 1)] == missingValueCode) {
            k++;
            continue;
          }
          if (LPPos[1 + wLPPos * k] == missingValueCode) {
            k++;
            continue;
          }
          if (Threed) {
            if (LPPos[2 + wLPPos * (k - 1)] == missingValueCode) {
              k++;
              continue;
            }
            if (LPPos[2 + wLPPos * k] == missingValueCode) {
              k++;
              continue;
            }
          }

          xx[0] = LPPos[wLPPos * (k - 1)];
          if (Logxyz[0] == 1) {
            xx[0] = Misc.log10(xx[0]);
          }
          yy[0] = LPPos[1 + wLPPos * (k - 1)];
          if (Logxyz[1] == 1) {
            yy[0] = Misc.log10(yy[0]);
          }
          if (Threed) {
            zz[0] = LPPos[2 + wLPPos * (k - 1)];
            if (Logxyz[2] == 1) {
              zz[0] = Misc.log10(zz[0]);
            }
          }
          else {
            zz[0] = 0.0;
          }
          xx[1] = LPPos[wLPPos * k];
          if (Logxyz[0] == 1) {
            xx[1] = Misc.log10(xx[1]);
          }
          yy[1] = LPPos[1 + wLPPos * k];
          if (Logxyz[1] == 1) {
            yy[1] = Misc.log10(yy[1]);
          }
          if (Threed) {
            zz[1] = LPPos[2 + wLPPos * k];
            if (Logxyz[2] == 1) {
              zz[1] = Misc.log10(zz[1]);
            }
          }
          else {
            zz[1] = 0.0;
          }
          if (Threed) {
            if (LPPos[3 + wLPPos * (k - 1)] != -2 && !clip(xx, yy, zz)) {
              k++;
              continue;
            }
          }
          else {
            if (LPPos[2 + wLPPos * (k - 1)] != -2 && !clip(xx, yy, zz)) {
              k++;
              continue;
            }
          }
          if (Threed && LPPos[3 + wLPPos * (k - 1)] != -2) {
            view(xx[0], yy[0], zz[0], xy, true);
            view(xx[1], yy[1], zz[1], xy2, true);
          }
          else {
            view(xx[0], yy[0], xy, true);
            view(xx[1], yy[1], xy2, true);
          }
          g.drawLine(xy[0], xy[1], xy2[0], xy2[1]);
        }
        k++;
      }
    }
  }

  /*Points themselves*/
  k = 0;
  // Points are drawn for every entry of a set whose point reference is nonzero.
  for (j = 0; j < nLPInfo; j++) {
    for (i = 0; i < LPInfo[3 * j]; i++) {
      if (LPInfo[3 * j + 2] > 0) {
        if (!blackandwhite) {
          g.setColor(m_pref.PColor[LPInfo[3 * j + 2] - 1]);
        }
        else {
          g.setColor(Color.black);
        }

      }
      if (LPInfo[3 * j + 2] > 0) {
        xx[0] = LPPos[wLPPos * k];
        if (Logxyz[0] == 1) {
          xx[0] = Misc.log10(xx[0]);
        }
        yy[0] = LPPos[1 + wLPPos * k];
        if (Logxyz[1] == 1) {
          yy[0] = Misc.log10(yy[0]);
        }
        if (Threed) {
          zz[0] = LPPos[2 + wLPPos * k];
          if (Logxyz[2] == 1) {
            zz[0] = Misc.log10(zz[0]);
          }
        }

        if (Threed) {
          // clippoint returns true for a point outside the axis ranges, so such points are
          // skipped; row -2 entries are always drawn.
          if (LPPos[3 + wLPPos * k] != -2 && clippoint(xx[0], yy[0], zz[0])) {
            k++;
            continue;
          }
        }
        else {
          if (LPPos[2 + wLPPos * k] != -2 && clippoint(xx[0], yy[0], 0.0)) {
            k++;
            continue;
          }
        }
        DrawPoint(g, k, LPInfo[3 * j + 2]);
      }
      k++;
    }
  }

  k = 0;
  // With drawpointsbeforelines, lines are drawn over the points.
  if (!drawlinesfirst && drawpointsbeforelines) {
    for (j = 0; j < nLPInfo; j++) {
      k++;
      for (i = 1; i < LPInfo[3 * j]; i++) {
        if (LPInfo[3 * j + 1] > 0) {
          if (!blackandwhite) {
            g.setColor(m_pref.LColor[LPInfo[3 * j + 1] - 1]);
          }
          else {
            g.setColor(Color.black);
          }

        }
        if (LPInfo[3 * j + 1] > 0) {
          if (LPPos[wLPPos * (k - 1)] == missingValueCode) {
            k++;
            continue;
          }
          if (LPPos[wLPPos * k] == missingValueCode) {
            k++;
            continue;
          }
          if (LPPos[1 + wLPPos * (k - 1)] == missingValueCode) {
            k++;
            continue;
          }
          if (LPPos[1 + wLPPos * k] == missingValueCode) {
            k++;
            continue;
          }
          if (Threed) {
            if (LPPos[2 + wLPPos * (k - 1)] == missingValueCode) {
              k++;
              continue;
            }
            if (LPPos[2 + wLPPos * k] == missingValueCode) {
              k++;
              continue;
            }
          }

          xx[0] = LPPos[wLPPos * (k - 1)];
          if (Logxyz[0] == 1) {
            xx[0] = Misc.log10(xx[0]);
          }
          yy[0] = LPPos[1 + wLPPos * (k - 1)];
          if (Logxyz[1] == 1) {
            yy[0] = Misc.log10(yy[0]);
          }
          if (Threed) {
            zz[0] = LPPos[2 + wLPPos * (k - 1)];
            if (Logxyz[2] == 1) {
              zz[0] = Misc.log10(zz[0]);
            }
          }
          else {
            zz[0] = 0.0;
          }
          xx[1] = LPPos[wLPPos * k];
          if (Logxyz[0] == 1) {
            xx[1] = Misc.log10(xx[1]);
          }
          yy[1] = LPPos[1 + wLPPos * k];
          if (Logxyz[1] == 1) {
            yy[1] = Misc.log10(yy[1]);
          }
          if (Threed) {
            zz[1] = LPPos[2 + wLPPos * k];
            if (Logxyz[2] == 1) {
              zz[1] = Misc.log10(zz[1]);
            }
          }
          else {
            zz[1] = 0.0;
          }
          if (Threed) {
            if (LPPos[3 + wLPPos * (k - 1)] != -2 && !clip(xx, yy, zz)) {
              k++;
              continue;
            }
          }
          else {
            if (LPPos[2 + wLPPos * (k - 1)] != -2 && !clip(xx, yy, zz)) {
              k++;
              continue;
            }
          }
          if (Threed && LPPos[3 + wLPPos * (k - 1)] != -2) {
            view(xx[0], yy[0], zz[0], xy, true);
            view(xx[1], yy[1], zz[1], xy2, true);
          }
          else {
            view(xx[0], yy[0], xy, true);
            view(xx[1], yy[1], xy2, true);
          }
          g.drawLine(xy[0], xy[1], xy2[0], xy2[1]);
        }

        k++;
      }
    }
  }

  /*Remaining frame axes in 3D*/
  if (nAXInfo != 0 && Threed && (Frameon == 1 || Frameon == 3)) {
    // This pass visits all records, including record 4, and draws the frame edges the first pass
    // skipped, now over the data.
    for (i = 0; i < nAXInfo; i++) {
      k = i * wAXInfo;
      if (AXInfo[k] != 0 && AXInfo[k + 1] != 0) {
        if (!blackandwhite) {
          g.setColor(m_pref.Axiscolor);
        }
        else {
          g.setColor(Color.black);
        }

        if (AXInfo[k] == 3) {
          AXInfo[k] += 3;
          GraphicsDrawAxis(g, k / wAXInfo);
          AXInfo[k] -= 3;
        }
        if (AXInfo[k] == 1) {
          AXInfo[k] += 6;
          GraphicsDrawAxis(g, k / wAXInfo);
          AXInfo[k] -= 6;
        }
        if (AXInfo[k] == 2) {
          AXInfo[k] += 9;
          GraphicsDrawAxis(g, k / wAXInfo);
          AXInfo[k] -= 9;
        }
      }
    }
  }

  System.err.println("TXInfo.size=" + String.valueOf(TXInfo.size()));
  // Text is read in groups: each TXInfo record covers info[0] consecutive strings, and m is the
  // index of the group's first string in TXText and TXPos.
  if (nTXInfo != 0) {	/*Text*/
    int m = 0;
    int ref;
    for (int jj = 0; jj < nTXInfo; jj++) {
      info = (int[]) TXInfo.elementAt(jj);

      int n = info[0];
      ref = info[1];

      int rp;
      int angle;
      // A positive reference takes placement, angle, font and colour from its slot ref-1;
      // references above NTX use the last slot's placement.
      if (ref > 0) {
        if (ref > NTX) {
          ref = NTX; /*Give default text font for unknown references*/
        }
        // Placement code rp: rp % 3 moves the text left by that many half widths, rp / 3 moves it
        // down by that many half ascents.
        rp = TXRefpos[ref - 1] % 100;
        if (!Threed) {
          // In 2-D the z title, z labels and z power text (refs 5, 8 and 11) fall back to centred
          // placement.
          if (ref == 5 || ref == 8 || ref == 11) {
            rp = 1;
          }
        }
        int testangle = TXAngle[ref - 1];

        // X tick labels (ref 6) turn 90 degrees when Frameon is 2 or 3 or rotatex is set; the y
        // title (ref 4) takes TXExtraAngle in 3-D; ref 20 is always turned.
        if (ref == 6 && (Frameon == 2 || Frameon == 3)) {
          testangle = 90;
        }
        if (ref == 6 && rotatex) {
          testangle = 90;
        }
        if (ref == 4 && Threed) {
          testangle = TXExtraAngle;
        }
        if (ref == 20) {
          testangle = 90;
        }
        angle = testangle;

        // Slot 21 is past the last slot with a colour setting here, so it uses the default font.
        if (!useDefaultFonts) { // specific fonts are set
          if (ref <= 20) {
            g.setFont(textFont[ref - 1]);
            g.setColor(textColor[ref - 1]);
          }
          else {
            g.setFont(defaultFont);
            g.setColor(foregroundColor);
          }
        }
        else { // useDefaultFonts == true
          g.setFont(defaultFont);
          g.setColor(foregroundColor);
        }
      }
      else {
        // A reference of 0 or less carries its own style: size info[2], RGB colour info[3], style
        // bits info[4], angle info[5] and placement info[6].
        rp = info[6];
        angle = info[5];

        if (useDefaultFonts) { // use default font
          g.setFont(defaultFont);
          g.setColor(foregroundColor);
        }
        else { // use specific fonts
          int style = 0;
          if (1 == info[4] % 2) {
            style++;
          }
          if (1 == info[4] / 2 % 2) {
            style += 2;
          }
          Font myFont = new Font(defaultFont.getName(), style, info[2]);
          g.setFont(myFont);
          g.setColor(new Color(info[3]));
        }
      }

      FontMetrics m_fm = g.getFontMetrics();
      // When no metrics are available the group is skipped, but m still advances so later groups
      // read their own strings.
      if (m_fm == null) {
        g.setFont(defaultFont);
        g.setColor(foregroundColor);
        m_fm = g.getFontMetrics();
        if (m_fm == null) {
          m += n;
          continue;
        }
      }

      // Positions are decoded from fixed point: a stored 550000 gives (550000 - 500000) / 100000 =
      // 0.5 normalized.
      for (j = 0; j < n; j++) {
        pos = (int[]) TXPos.elementAt(m + j);
        String MyString = (String) TXText.elementAt(m + j);

        /*Pick up the points from the array*/
        double x = (pos[0] - 500000.0) / 100000.0;
        double y = (pos[1] - 500000.0) / 100000.0;
        double z = (pos[2] - 500000.0) / 100000.0;

        // Legend text (ref 12) is always placed with the 2-D view so it stays in the window plane.
        if (Threed && ref != 12) {
          view(x, y, z, xy, false);
        }
        else {
          view(x, y, xy, false);
        }

        int height = m_fm.getAscent();

        int width = m_fm.stringWidth(MyString);
        int width2 = 0;
        int nn = MyString.length();
        int w;
        for (int ii = 0; ii < nn; ii++) {
          w = m_fm.stringWidth("" + MyString.charAt(ii));
          if (w > width2) {
            width2 = w;
          }
        }

        // Unrotated text with rp 7, width 60 and ascent 10 is drawn 30 pixels left and 10 down
        // from its point, so it is centred and hangs below.
        if (angle == 0) {
          xy[0] -= (int) (width / 2.0 * (rp % 3));
          xy[1] += (int) (height / 2.0 * (rp / 3));
        }
        else {

          // Rotated text shifts along the swapped axes; x tick labels and ref 20 are not shifted,
          // and the y title moves left by one ascent.
          if (ref != 6 && ref != 20) {
            xy[1] += (int) (width / 2.0 * (rp % 3));
            xy[0] += (int) (height / 2.0 * (rp / 3));
          }
          if (ref == 4) {
            xy[0] -= height;
          }

        }

        if (angle == 0) {
          g.drawString(MyString, xy[0], xy[1]);
        }
        else {

          // The rotation is by -angle because pixel y points down, so a positive angle turns text
          // counterclockwise on screen.
          AffineTransform at = AffineTransform.getRotateInstance(Math.toRadians(-angle));
          Font f = g.getFont();
          f = f.deriveFont(at);
          g.setFont(f);
          g.drawString(MyString, xy[0], xy[1]);
        }
      }

      // Moves to the first string of the next group.
      m += n;
    }
  }

  // The highlighted row is drawn after everything else so it shows on top.
  if (litrow != -1) {
    LightPoint(g, litrow, true);
  }

  if (crosshairs[0] != missingValueCode) {
    g.setColor(m_pref.crosshairsColor);
    // XOR mode lets DrawCrosshairs erase these lines later by drawing them again.
    g.setXORMode(Color.white);
    if (yRelevant) {
      g.drawLine(crosshairs[0], crosshairs[1], crosshairs[2], crosshairs[3]);
    }
    if (xRelevant) {
      g.drawLine(crosshairs[4], crosshairs[5], crosshairs[6], crosshairs[7]);
    }
    g.setPaintMode();
  }

  // Messages are placed in normalized units, one line each 1.2 line heights below the previous
  // one; empty lines leave their gap.
  g.setColor(m_pref.messageColor);
  g.setFont(m_pref.messageFont);
  FontMetrics m_fm = g.getFontMetrics();
  int height = m_fm.getHeight();
  view(m_pref.messageHorizontalLocation, m_pref.messageVerticalLocation, xy, false);
  for (i = 0; i < messageLines; i++) {
    k = lastMessage[i].length();
    if (k != 0) {
      g.drawString(lastMessage[i], xy[0], xy[1] + (int) (1.2 * i * height));
    }
  }
}

/**
 * Maps a point to pixels in 2-D: first through PC when plotcoords is set, then through PORT, then
 * onto the pixel box with y reversed.
 */
public void view(double x, double y, int[] xy, boolean plotcoords) {
  double x1, y1;

  if (plotcoords) {
    x = (x - PC[0]) / PC[1];
    y = (y - PC[2]) / PC[3];
  }

  x1 = (x - PORT[0]) / PORT[1];
  y1 = (y - PORT[2]) / PORT[3];

  // With PC start 10 and span 40, x 30 becomes 0.5; PORT 1.25/-0.125 keeps it at 0.5; XWIDTH 401
  // gives pixel 0.5 + 0.5 × 400 = 200 after truncation.
  xy[0] = (int) (0.5 + XORIGIN + x1 * (XWIDTH - 1));
  xy[1] = (int) (0.5 + YORIGIN + (YWIDTH - 1) - y1 * (YWIDTH - 1)); /*Reverse for computer coordinate system*/

}

/**
 * Maps a 3-D point to pixels through the VPT projection; the inputs are centred on 0.5 so the
 * projection turns about the middle of the unit cube.
 */
public void view(double x, double y, double z, int xy[], boolean plotcoords) {
  if (plotcoords) {
    x = (x - PC[0]) / PC[1];
    y = (y - PC[2]) / PC[3];
    z = (z - PC[4]) / PC[5];
  }
  double xx = VPT[6] + (x - 0.5) * VPT[0] + (y - 0.5) * VPT[1];
  double yy = VPT[5] + (x - 0.5) * VPT[2] + (y - 0.5) * VPT[3] + (z - 0.5) * VPT[4];
  x = (xx - PORT[0]) / PORT[1];
  y = (yy - PORT[2]) / PORT[3];
  // In 3-D the projected values are stretched to the box with fixed factors, and the PORT-scaled x
  // and y are not used for the pixel.
  if (Threed) {
    xy[1] = (int) (0.5 + YORIGIN + YWIDTH * 0.8 - yy * YWIDTH / 1.6);
    xy[0] = (int) (0.5 + XORIGIN + XWIDTH * 0.2 + xx * XWIDTH / 1.7);
  }
  else {
    xy[0] = (int) (0.5 + XORIGIN + xx * XWIDTH);
    xy[1] = (int) (0.5 + YORIGIN + YWIDTH - yy * YWIDTH); /*Reverse for computer coordinate system*/
  }
}

/**
 * Inverse of the 2-D view.
 */
public void unview(int[] xy, double[] dxy, boolean plotcoords) {
  // Reverses the 2-D view step by step: pixel to 0..1 of the box, then through PORT, then through
  // PC when plotcoords is set. Integer rounding in view means a round trip can differ by up to one
  // pixel.
  dxy[0] = (double) (xy[0] - XORIGIN) / (double) (XWIDTH - 1);
  dxy[1] = (double) (YORIGIN + YWIDTH - 1 - xy[1]) / (double) (YWIDTH - 1);
  dxy[0] = dxy[0] * PORT[1] + PORT[0];
  dxy[1] = dxy[1] * PORT[3] + PORT[2];

  if (plotcoords) {
    dxy[0] = dxy[0] * PC[1] + PC[0];
    dxy[1] = dxy[1] * PC[3] + PC[2];
  }
}

/*Nice axis limits; returns the number of intervals*/
int fixnumeric(double xmin, double xmax, double[] pp) {
  // Picks rounded axis limits and a number of intervals for a data range; pp receives start, end
  // and a power-of-ten divisor. For 0 to 7.3 it returns 4, with pp set to 0, 8 and 1.
  double w, p, q, r, y, z, tt, c, bb;
  double b[] = new double[11];
  double d[] = new double[11];
  double t[] = new double[11];

  int i, j, k;
  for (i = 0; i < 11; i++) {
    t[i] = d[i] = b[i] = 0.0;
  }

  // Both ends missing fall back to 0..1; a range narrower than FUZZ is widened by 10% of each
  // end's size, or to -0.1..0.1 around zero.
  if (xmax == missingValueCode && xmin == missingValueCode) {
    xmin = 0.0;
    xmax = 1.0;
  }
  if (xmax == xmin || FUZZ >= Math.abs(xmax - xmin)) {
    if (xmin != 0) {
      xmin = xmin - 0.1 * Math.abs(xmin);
      xmax = xmax + 0.1 * Math.abs(xmax);
    }
    else {
      xmin = -0.1;
      xmax = 0.1;
    }
  }
  /*w and p contain the original xmin and xmax within FUZZ*/
  w = xmin;
  p = xmax;

  // tt is the power of ten at or below the range, so the scaled range lies between 1 and 10; for
  // 0..7.3 tt is 1 and the top rounds up to 7.3.
  tt = Math.pow(10, Math.floor(Math.log(xmax - xmin) / 2.302585092994));
  xmin /= tt;
  xmax /= tt;
  y = 0.1 * Math.ceil(10 * xmax);

  if (10 > Math.abs(xmin)) {
    z = 0.1 * Math.floor(10 * xmin);
  }
  else {
    z = Math.floor(xmin);
  }
  if (z == 0) {
    z = 0.001;
  }  /*To avoid division by zero*/

  // When the top is more than four times the bottom, the scale starts at zero; a zero bottom was
  // first replaced by 0.001 to keep this division finite.
  if (4 < y / z) {
    z = 0;
  }

  r = y - z;
  // Tries step sizes r/5 down to r/1 and keeps those not above 6; for r 7.3 these are 1.46, 1.825,
  // 2.433 and 3.65, and 7.3 stops the loop.
  for (i = 0, k = 0; i < 5; i++) {
    b[i] = r / (5 - i);
    if (b[i] > 6) {
      break;
    }
    k = k + 1;
  }

  // When all five pass, candidates ten times as coarse are tried and nearly whole results are
  // snapped to integers.
  if (k == 5) {
    for (i = 0; i < 5; i++) {
      b[i + 5] = r / (0.1 * (5 - i));
      if (Math.abs(b[i + 5] - Math.floor(b[i + 5] + 0.5)) < 0.00001) {
        b[i + 5] = Math.floor(b[i + 5] + 0.5);
      }
      if (Math.abs(b[i + 5] - Math.ceil(b[i + 5] + 0.5)) < 0.00001) {
        b[i + 5] = Math.ceil(b[i + 5] + 0.5);
      }
      if (b[i + 5] > 6) {
        break;
      }
      k = k + 1;
    }
  }

  // Prefers the largest whole candidate; if none exists or it is below 4, the largest candidate
  // overall is used.
  for (i = 0, j = 0, c = 0.0; i < k; i++) {
    if (b[i] == Math.floor(b[i])) {
      j = 1;
      if (b[i] > c) {
        c = b[i];
      } /*arg-max[b(i)==i]*/
    }
  }

  if (j == 0 || c < 4) {
    for (i = 0; i < k; i++) {
      if (b[i] > c) {
        c = b[i];
      } /*arg-max[b(i)==i]*/
    }
  }
  // bb is the interval and c rounds up to the number of intervals: for r 7.3 and candidate 3.65,
  // bb is 2 and cc is 4, giving 0, 2, 4, 6, 8.
  bb = r / c;
  c = Math.ceil(c);
  int cc = (int) c;
  d[0] = z;
  for (i = 0; i <= cc; i++) {
    d[i] = z + bb * i;
  }

  // Marks are scaled by a power of ten based on the fractional part of the first or last mark, and
  // then rounded.
  if (0 < d[0]) {
    tt = Math.pow(10, Math.ceil(d[0] - Math.floor(d[0])));
    for (i = 0; i <= cc; i++) d[i] *= tt;
  }
  else {
    tt = Math.pow(10, Math.ceil(d[cc] - Math.floor(d[cc])));
    for (i = 0; i <= cc; i++) d[i] *= tt;
  }

  // If rounding makes two neighbouring marks equal, they are instead rounded up to tenths so they
  // stay distinct.
  for (i = 0; i <= cc; i++) {
    t[i] = Math.floor(d[i] + 0.5);
  }
  for (i = 0, j = 0; i < cc; i++) {
    if (t[i] == t[i + 1]) {
      j = 1;
    }
  }

  if (j == 1) {
    for (i = 0; i <= cc; i++) {
      t[i] = 0.1 * Math.ceil(10.0 * d[i]);
      if (0.1 * Math.ceil(10.0 * d[i] - FUZZ) < t[i]) {
        t[i] = 0.1 * Math.ceil(10.0 * d[i] - FUZZ);
      }
    }
  }

/*Now recover original magnitude (exponent)*/
  if (0 < p && 0 < t[cc]) {
    // q brings the rounded marks back to the original magnitude by comparing the top mark with the
    // original top; with 8 against 7.3 the ratio's log rounds up to 0, so q is 1.
    if (Math.abs(t[cc] - p) < FUZZ) {
      q = 1.0;
    }
    else {
      q = 1.0 / (t[cc] / p);
      q = Math.log(q) / 2.302585092994;
      double q1 = Math.ceil(q);
      double q2 = Math.ceil(q - FUZZ);

      if (q2 < q1) {
        q = q2;
      }
      else {
        q = q1;
      }
      q = Math.pow(10.0, q);
    }
    // For a negative start, the bottom mark is also checked and the larger correction is kept.
    if (0 > t[0]) {
      if (Math.abs(t[0] - w) < FUZZ) {
        if (Math.abs(q) > 1.0) {
          q = Math.abs(q);
        }
        else {
          q = 1.0;
        }
      }
      else {
        double qold = Math.abs(q);
        q = 1.0 / (t[0] / w);
        q = Math.log(q) / 2.302585092994;
        double q1 = Math.ceil(q);
        double q2 = Math.ceil(q - FUZZ);

        if (q2 < q1) {
          q = q2;
        }
        else {
          q = q1;
        }
        q = Math.abs(Math.pow(10.0, q));
        if (qold > q) {
          q = qold;
        }
      }
    }
    for (i = 0; i <= cc; i++) {
      d[i] = t[i] * q;
    }
  }
  else {
    if (Math.abs(t[0] - w) < FUZZ) {
      q = 1.0;
    }
    else {
      q = 1.0 / (t[0] / w);
      q = Math.log(q) / 2.302585092994;
      double q1 = Math.ceil(q);
      double q2 = Math.ceil(q - FUZZ);
      if (q2 < q1) {
        q = q2;
      }
      else {
        q = q1;
      }
      q = Math.abs(Math.pow(10.0, q));
    }
    for (i = 0; i <= cc; i++) {
      d[i] = t[i] * q;
    }
  }

  // A divisor of 0.1, 10, 0.01 or 100 is dropped to 1, since a power label would add little there.
  if (q == 0.1 || q == 10 || q == 0.01 || q == 100) {
    q = 1.0;
  }
  pp[0] = d[0];
  pp[1] = d[cc];
  pp[2] = q;

  return cc;
}

/**
 * Computes automatic limits and ticks for axis 1 to 4 from the data range; a user scale already
 * set for the axis is kept.
 */
void Setaxis(int axis, double xmin, double xmax, char type, boolean powflag, boolean logflag) {
  int k;
  k = axis - 1;
  AXPower[k] = powflag;

  if (logflag) {
    Logxyz[k] = 1;
  }
  else {
    Logxyz[k] = 0;
  }

  if (Usersc[k] == 1) {
    return;
  }

  double power, pmax, pmin;
  int count;

  count = 0;
  power = pmax = pmin = 0.0;

  // A range that reaches zero or below cannot be shown on a log scale, so that axis becomes
  // linear.
  if (xmin != missingValueCode && xmin <= 0.0) {
    /*Force normal calculation*/
    Logxyz[k] = 0;
  }

  // Log axes run over whole decades: data 3 to 450 gives exponents 0 to 3, three intervals and no
  // power label.
  if (Logxyz[k] == 1) {
    if ((xmin != missingValueCode) && (xmax != missingValueCode)) {
      xmin = Math.log(xmin) / 2.302585092994;
      xmax = Math.log(xmax) / 2.302585092994;
    }
    else {
      xmin = 0.0;
      xmax = 1.0;
    }
    pmin = Math.floor(xmin);
    pmax = Math.ceil(xmax);
    count = (int) (pmax - pmin + 0.5);
    power = 1.0;
  }

  // Marked as scaled before the ticks are filled, so a second Setaxis on this axis returns early.
  Usersc[k] = 1;
  Axistype[k] = type;

/*Calculate tick positions*/

  double p[] = new double[3];

  if (Logxyz[k] == 0) {
    count = fixnumeric(xmin, xmax, p);
    pmin = p[0];
    pmax = p[1];
    power = p[2];
  }

  // Typed axes and axes without the power flag show plain values.
  if (!AXPower[k] || type == 'D' || type == 'M' || type == 'Q' || type == 'T' || type == 'S') {
    power = 1.0;
  }

  // Month and quarter axes start at the data minimum and use intervals that are whole multiples of
  // 12 or 4.
  if (type == 'M' || type == 'Q') {
    double interval;
    double originalpmax;
    double div = 12;
    if (type == 'M') {
      div = 12.0;
    }
    else {
      div = 4.0;
    }

    // The nice range is moved to start at xmin; fixnumeric's 0..40 in 4 intervals with xmin 5
    // becomes 5..45.
    pmax = pmax + xmin - pmin;
    pmin = xmin;

/*We want the pmax (top of grid, not of label) */
    originalpmax = pmax;
    // The interval is rounded up to a multiple of div: 10 becomes 12, so the top becomes 5 + 4 ×
    // 12 = 53.
    interval = (pmax - pmin) / count;
    interval = div * (1 + Math.floor((interval - 1) / div));
    pmax = pmin + interval * count;

    // Intervals are removed while the top still clears the nice top by a full div, but at least
    // two remain; 53 - 12 = 41 is below 45, so four remain.
    while ((pmax - div >= originalpmax) && (count > 2)) {
      count = count - 1;
      pmax = pmin + interval * count;
    }
  }

  // PC gets the tick range, so the first and last ticks land on the edges of the data area.
  PC[2 * k] = pmin;
  PC[1 + 2 * k] = pmax - pmin;
  XYZLims[2 * k] = xmin;
  XYZLims[1 + 2 * k] = xmax;

  double interval;
  int i;
  interval = (pmax - pmin) / count;

  // Index 0 holds the number of ticks, and ticks 1 to count+1 run from pmin to pmax; all are
  // divided by the power so labels show reduced values.
  if (axis == 1) {
    Xpower = power;
    Xtick[0] = count + 1;
    Xtick[1] = pmin;
    Xtick[count + 1] = pmax;
    for (i = 1; i < count; i++) {
      Xtick[i + 1] = pmin + interval * i;
    }
    if (power != 1.0) {
      for (i = 1; i <= count + 1; i++) {
        Xtick[i] = Xtick[i] / power;
      }
    }
  }
  else if (axis == 2) {
    Ypower = power;
    Ytick[0] = count + 1;
    Ytick[1] = pmin;
    Ytick[count + 1] = pmax;
    for (i = 1; i < count; i++) {
      Ytick[i + 1] = pmin + interval * i;
    }
    if (power != 1.0) {
      for (i = 1; i <= count + 1; i++) {
        Ytick[i] = Ytick[i] / power;
      }
    }
  }
  else if (axis == 3) {
    Zpower = power;
    Ztick[0] = count + 1;
    Ztick[1] = pmin;
    Ztick[count + 1] = pmax;
    for (i = 1; i < count; i++) {
      Ztick[i + 1] = pmin + interval * i;
    }
    if (power != 1.0) {
      for (i = 1; i <= count + 1; i++) {
        Ztick[i] = Ztick[i] / power;
      }
    }
  }
  else if (axis == 4) {
    Rpower = power;
    Rtick[0] = count + 1;
    Rtick[1] = pmin;
    Rtick[count + 1] = pmax;
    for (i = 1; i < count; i++) {
      Rtick[i + 1] = pmin + interval * i;
    }
    if (power != 1.0) {
      for (i = 1; i <= count + 1; i++) {
        Rtick[i] = Rtick[i] / power;
      }
    }
  }
}

/**
 * Stores the label type first, because the overload below reads it to decide whether a power
 * divisor is allowed.
 */
boolean SetScale(int axis, double from, double to, double by, boolean powflag, boolean hold, boolean logflag, char type) {
  int k;
  k = axis - 1;
  Axistype[k] = type;
  return SetScale(axis, from, to, by, powflag, hold, logflag);
}

/**
 * Applies a user range with step by to axis 1 to 4, records the hold flag, and returns false only
 * for a log range starting at or below zero.
 */
boolean SetScale(int axis, double from, double to, double by, boolean powflag, boolean hold, boolean logflag) {
  double dcount;
  int count;
  int k;

  k = axis - 1;
  AXPower[k] = powflag;
  Holdxyz[k] = hold;
  if (Axistype[k] == 'D' || Axistype[k] == 'M' || Axistype[k] == 'Q' || Axistype[k] == 'T' || Axistype[k] == 'S') {
    powflag = false;
  }

  // Log ranges become whole decades with a step of one decade: 10 to 1000 gives exponents 1 to 3
  // in two intervals.
  if (logflag) {
    if (from <= 0) {
      return false;
    }
    from = Math.log(from) / 2.302585092994;
    to = Math.log(to) / 2.302585092994;
    from = Math.floor(from);
    to = Math.ceil(to);
    count = (int) (to - from + 0.5);
    by = (to - from) / count;
    powflag = false;
  }

  // A step that does not divide the range evenly adds one interval: 0 to 10 by 3 gives 3.33, so 4
  // intervals and a top of 12.
  dcount = (to - from) / by;
  count = (int) dcount;
  if (count != dcount) {
    count = count + 1;
  }
  // Reaching MAXTICKS intervals collapses the axis to a single interval over the whole range.
  if (count >= MAXTICKS) {
    by = to - from;
    dcount = 1;
    count = 1;
  }

  if (axis == 0) {
    return true;
  }

  if (logflag) {
    Logxyz[k] = 1;
  }
  else {
    Logxyz[k] = 0;
  }

  double power;
  double p[] = new double[3];

  // fixnumeric is run only to obtain a power divisor; the user's from, to and by still set the
  // ticks.
  if (!powflag) {
    power = 1.0;
  }
  else {
    fixnumeric(from, to, p);
    power = p[2];
  }

  int i;
  if (axis == 1) {
    Xpower = power;
    Xtick[0] = count + 1;   /*Number of tick positions*/
    Xtick[1] = from;
    for (i = 1; i <= count; i++) {
      Xtick[i + 1] = from + by * i;
    }
    if (power != 1) {
      for (i = 1; i <= count + 1; i++) {
        Xtick[i] = Xtick[i] / power;
      }
    }
  }
  else if (axis == 2) {
    Ypower = power;
    Ytick[0] = count + 1;
    Ytick[1] = from;
    for (i = 1; i <= count; i++) {
      Ytick[i + 1] = from + by * i;
    }
    if (power != 1) {
      for (i = 1; i <= count + 1; i++) {
        Ytick[i] = Ytick[i] / power;
      }
    }
  }
  else if (axis == 3) {
    Zpower = power;
    Ztick[0] = count + 1;
    Ztick[1] = from;
    for (i = 1; i <= count; i++) {
      Ztick[i + 1] = from + by * i;
    }
    if (power != 1) {
      for (i = 1; i <= count + 1; i++) {
        Ztick[i] = Ztick[i] / power;
      }
    }
  }
  else if (axis == 4) {
    Rpower = power;
    Rtick[0] = count + 1;
    Rtick[1] = from;
    for (i = 1; i <= count; i++) {
      Rtick[i + 1] = from + by * i;
    }
    if (power != 1) {
      for (i = 1; i <= count + 1; i++) {
        Rtick[i] = Rtick[i] / power;
      }
    }
  }

  // The span is by × count, so the axis ends at the last tick (12 in the 0-to-10-by-3 case), and
  // XYZLims also receives this span.
  PC[2 * k] = from;
  PC[1 + 2 * k] = by * count;
  XYZLims[2 * k] = from;
  XYZLims[1 + 2 * k] = by * count;

  Usersc[k] = 1;
  return true;
}

/*Returns the number of minor ticks for Drawaxis*/
int cnttic(double m) {
  if (m == 0) {
    return 1;
  }
  // Moves m's leading digits into the range 7 to 70 and picks the first of 7, 4, 3, 5, 2 that
  // divides them. Step 2 gives 20, so 4 minor intervals; step 0.25 gives 25, so 5; other values
  // give 1.
  double y = m * Math.pow(10.0, Math.ceil(Math.log(1.0 / m) / 2.302585092994));
  if (y < 7) {
    y = 10 * y;
  }
  if (y == 7 * Math.ceil(y / 7)) {
    return 7;
  }
  if (y == 4 * Math.ceil(y / 4)) {
    return 4;
  }
  if (y == 3 * Math.ceil(y / 3)) {
    return 3;
  }
  if (y == 5 * Math.ceil(y / 5)) {
    return 5;
  }
  if (y == 2 * Math.ceil(y / 2)) {
    return 2;
  }
  return 1;
}

/*Modify AXInfo for background grid lines*/
void Grid(boolean horz, boolean vert) {
  hasGrid = true;
  // Gridtype is rebuilt from the requested directions, limited to those the preferences allow: 1
  // horizontal, 2 vertical, 3 both.
  Gridtype = 0;
  if (horz && (m_pref.Gridtype == 1 || m_pref.Gridtype == 3)) {
    Gridtype++;
  }
  if (vert && (m_pref.Gridtype == 2 || m_pref.Gridtype == 3)) {
    Gridtype += 2;
  }

  // With 6 x ticks (5 intervals), a linear axis gets 4 interior vertical lines. A log axis with
  // minors gets 9 lines per decade, one fewer when a frame or ticks already mark the edge.
  AXInfo[3] = (int) (Xtick[0] - 1);
  if (Logxyz[0] == 1 && AXMinor[0]) {
    AXInfo[1] = AXInfo[3] * 9;
    if (Threed || Frameon == 1 || Frameon == 3 || AXStyle[0] != 0) {
      AXInfo[1]--;
    }
  }
  else {
    AXInfo[1] = (int) (Xtick[0] - 2);
  }
  AXInfo[4] = (int) (Ytick[0] - 1);
  if (Logxyz[1] == 1 && AXMinor[1]) {
    AXInfo[2] = AXInfo[4] * 9;
    if (Threed || Frameon == 1 || Frameon == 3 || AXStyle[1] != 0) {
      AXInfo[2]--;
    }
  }
  else {
    AXInfo[2] = (int) (Ytick[0] - 2);
  }
}

/**
 * Draws one axis line and its ticks from AXInfo record k. The type field picks the edge: 1 to 3
 * are the x, y and z base edges, and adding 3, 6 or 9 selects the other frame edges.
 */
void GraphicsDrawAxis(Graphics g, int k) {
  double div[] = new double[9];
  int opt[] = new int[5];
  double xyz[] = {0.0, 0.0, 0.0};
  double xyz1[] = {0.0, 0.0, 0.0};
  int i, j, direction, axis, n;
  double loc;

  for (i = 0; i < 5; i++) {
    opt[i] = AXInfo[wAXInfo * k + i];
  }

  double yh = 0; // y-coordinate of horiz. small axis tick
  double xh = 0; // x-coordinate of vert. small axis tick

  // Types share an axis number modulo 3, so types 1, 4, 7 and 10 are all x edges; the tick
  // direction flips for types 4 to 6 and above 9.
  axis = 1 + (opt[0] - 1) % 3;
  direction = AXStyle[axis - 1];
  if (opt[0] > 3 && opt[0] < 7) {
    direction = -direction;
  }
  if (opt[0] > 9) {
    direction = -direction;
  }	/*3-D axes*/
  /*Right-hand bottom of 3-D axes*/
  if (((opt[0] == 5 && !Threed) || (opt[0] == 12 && Threed)) && AXInfo[20] == 4) {
    // The right edge of the plot uses the right-scale record's counts when record 4 is in use, so
    // the right scale can have its own ticks.
    for (i = 1; i < 5; i++) {
      opt[i] = AXInfo[20 + i];
    }
  }

  // No tick direction means no ticks, so n stays 0 and only the axis line is drawn.
  n = 0;
  if (direction != 0) {
    n = opt[2] * opt[3];
  }

  if (n != 0) {
    if (Logxyz[axis - 1] == 1) {
      if (opt[3] > 1) {
        opt[3] = 9;
        n = opt[2] * opt[3];

        // A log axis with minors always gets 9 minor steps per decade, spaced by logdiv; without
        // minors it gets one tick per decade.
        for (i = 0; i < 9; i++) {
          div[i] = logdiv[i] / opt[2];
        }
      }
      else {
        opt[3] = 1;
        n = opt[2] * opt[3];
        for (i = 0; i < 9; i++) {
          div[i] = 1.0 / opt[2];
        }
      }
    }
    else {
      // Linear spacing: 5 major and 2 minor intervals give div 0.1, so majors fall every 0.2 with
      // one minor between.
      for (i = 0; i < 9; i++) {
        div[i] = 1.0 / n;
      }
    }
  }

  // xyz1 is the corner where this edge starts, Ticgap outside the unit square on the sides the
  // type selects.
  xyz[2] = xyz1[2] = 0.0;
/*Setup axis line*/
  if (opt[0] == 5 || opt[0] == 6 || opt[0] == 11 || opt[0] == 12) {
    xyz1[0] = 1.0 + Ticgap;
  }
  else {
    xyz1[0] = -Ticgap;
  }
  if (opt[0] == 4 || opt[0] == 9 || opt[0] == 10 || opt[0] == 12) {
    xyz1[1] = 1.0 + Ticgap;
  }
  else {
    xyz1[1] = -Ticgap;
  }
  if (Threed) {
    if (opt[0] == 7 || opt[0] == 8 || opt[0] == 10 || opt[0] == 11) {
      xyz1[2] = 1.0;
    }
    else {
      xyz1[2] = 0.0;
    }
  }

  /*Axis lines*/
  loc = 0.0;
  // Draws the axis line, and sets xyz and the half length yh or xh as the ends of major and minor
  // ticks.
  switch (axis) {
    case 1:
      xyz[0] = 1.0 + Ticgap;
      loc = 0.0;
      xyz[1] = xyz1[1] + direction * Ticlgth;
      yh = xyz1[1] + direction * Ticlgth / 2;
      wline(g, xyz1[0], xyz[0], xyz1[1], xyz1[1], xyz1[2], xyz1[2]);
      break;
    case 2:
      xyz[1] = 1.0 + Ticgap;
      loc = 0.0;
      xyz[0] = xyz1[0] + direction * Ticlgth;
      xh = xyz1[0] + direction * Ticlgth / 2;
      wline(g, xyz1[0], xyz1[0], xyz1[1], xyz[1], xyz1[2], xyz1[2]);
      break;
    case 3:
      xyz[2] = 1.0;
      loc = 0.0;
      xyz[0] = xyz1[0] + direction * Ticlgth;
      xh = xyz1[0] + direction * Ticlgth / 2;
      wline(g, xyz1[0], xyz1[0], xyz1[1], xyz1[1], xyz1[2], xyz[2]);
      break;
    default:
      break;
  }

  /*Ticmarks*/
  if (opt[2] * opt[3] != 0 && direction != 0) {
    /*Fixed tick layout for probability scale axes*/
    if (axis == 1 && Logxyz[0] >= 2 && Logxyz[0] <= 4) {
      // Fixed-table scales always get 16 major intervals with no minors, spaced by their own
      // tables.
      opt[2] = 15 + 1;
      opt[3] = 0;
    }
    if (axis == 2 && Logxyz[1] >= 2 && Logxyz[1] <= 4) {
      opt[2] = 15 + 1;
      opt[3] = 0;
    }

    for (i = 0; i <= opt[2]; i++) {
      // A positive skip option leaves out the first and last major tick; values above 1 keep only
      // every opt[4]th of the rest.
      if (opt[4] > 0) {
        if (i == 0 || i == opt[2]) {
          loc = loc + div[0];
          continue;
        }
        if (opt[4] > 1 && (i - 1) % opt[4] != 0) {
          loc = loc + div[0];
          continue;
        }
      }

      // loc advances after each major tick, so with 5 majors and 2 minors the majors fall at 0,
      // 0.2, 0.4, … and minors at 0.1, 0.3, ….
      switch (axis) {
        case 1:
          xyz1[0] = loc;
          wline(g, xyz1[0], xyz1[0], xyz1[1], xyz[1], xyz1[2], xyz1[2]);
          if (i < opt[2]) {
            if (Logxyz[0] == 2) {
              loc = loc + Weibulldiv[i];
            }
            else if (Logxyz[0] == 3) {
              loc = loc + Logisticdiv[i];
            }
            else if (Logxyz[0] == 4) {
              loc = loc + Exponentialdiv[i];
            }
            else {
              loc = loc + div[0];
            }
          }
          break;
        case 2:
          xyz1[1] = loc;
          wline(g, xyz1[0], xyz[0], xyz1[1], xyz1[1], xyz1[2], xyz1[2]);
          if (i < opt[2]) {
            if (Logxyz[1] == 2) {
              loc = loc + Weibulldiv[i];
            }
            else if (Logxyz[1] == 3) {
              loc = loc + Logisticdiv[i];
            }
            else if (Logxyz[1] == 4) {
              loc = loc + Exponentialdiv[i];
            }
            else {
              loc = loc + div[0];
            }
          }
          break;
        case 3:
          xyz1[2] = loc;
          wline(g, xyz1[0], xyz[0], xyz1[1], xyz1[1], xyz1[2], xyz1[2]);
          loc = loc + div[0];
          break;
        default:
          break;

      } /*switch*/

      // Minor ticks are half length and advance loc by div[j], so a log decade's minor steps
      // follow logdiv in order.
      if (i != opt[2]) { // no minor ticks after the last major tick

        for (j = 1; j < opt[3]; j++) {
          switch (axis) {
            case 1:
              xyz1[0] = loc;
              wline(g, xyz1[0], xyz1[0], xyz1[1], yh, xyz1[2], xyz1[2]);
              loc = loc + div[j];
              break;
            case 2:
              xyz1[1] = loc;
              wline(g, xyz1[0], xh, xyz1[1], xyz1[1], xyz1[2], xyz1[2]);
              loc = loc + div[j];
              break;
            case 3:
              xyz1[2] = loc;
              wline(g, xyz1[0], xh, xyz1[1], xyz1[1], xyz1[2], xyz1[2]);
              loc = loc + div[j];
              break;
            default:
              break;
          }
        }
      }
    }
  }
}

/*Draw gridlines*/
void Gridl(Graphics g, int k) {
  // Draws gridlines in normalized units from the grid record of AXInfo, using div[0..8] for x
  // spacing and div[9..17] for y spacing.
  double div[] = new double[18];
  double x1, y1, z1, x2, y2;
  int type;
  int i, kk;
  double loc;

  for (i = 0; i < 18; i++) {
    div[i] = 0.0;
  }

  // Maps Gridtype 1, 2, 3 to 1 horizontal, 2 vertical, 3 both; 4 and above wrap around to the same
  // three.
  type = 1 + (Gridtype - 1) % 3;	/*h, v or hvGridlines*/

  // Log axes with minors place gridlines at the minor steps; otherwise one step per major
  // interval.
  if (Logxyz[0] == 1 && AXMinor[0]) {
    for (i = 0; i < 9; i++) {
      div[i] = logdiv[i] / AXInfo[5 * k + 3];
    }
  }
  else {
    for (i = 0; i < 9; i++) {
      div[i] = 1 / (double) (AXInfo[5 * k + 3]);
    }
  }

  if (Logxyz[1] == 1 && AXMinor[1]) {
    for (i = 9; i < 18; i++) {
      div[i] = logdiv[i - 9] / AXInfo[5 * k + 4];
    }
  }
  else {
    for (i = 9; i < 18; i++) {
      div[i] = 1 / (double) (AXInfo[5 * k + 4]);
    }
  }
  loc = 0.0;
  // Line ends stop short of ticks that point inward, so gridlines do not cross them.
  x1 = -Ticgap + Ticlgth * AXStyle[1];
  x2 = 1 + Ticgap - Ticlgth * AXStyle[1];
  y1 = -Ticgap + Ticlgth * AXStyle[0];
  y2 = 1 + Ticgap - Ticlgth * AXStyle[0];
  z1 = 0;

  /*Vertical lines*/
  if (type != 1) {
    // A nonzero Ticgap leaves the data edge away from the axis, so an extra line is drawn at 0 and
    // one more at the far end. With 5 intervals, lines fall at 0 and 0.2 to 1.0; without the gap
    // only 0.2 to 0.8 are drawn.
    if (Ticgap != 0) {
      x1 = loc;
      wline(g, x1, x1, y1, y2, z1, z1);
    }
    kk = AXInfo[5 * k + 1];
    if (Ticgap != 0) kk++;
    // Fixed-table scales get 16 lines spaced by their tables.
    if (Logxyz[0] >= 2 && Logxyz[0] <= 4) kk = 15 + 1;
    for (i = 0; i < kk; i++) {
      if (Logxyz[0] == 2) {
        loc += Weibulldiv[i];
      }
      else if (Logxyz[0] == 3) {
        loc += Logisticdiv[i];
      }
      else if (Logxyz[0] == 4) {
        loc += Exponentialdiv[i];
      }
      else {
        loc += div[i % 9];
      }
      x1 = loc;
      wline(g, x1, x1, y1, y2, z1, z1);
    }
  }

  /*Horizontal lines*/
  if (type != 2) {
    // Horizontal lines repeat the same scheme on y with the second half of div.
    loc = 0.0;
    x1 = -Ticgap + Ticlgth * AXStyle[1];
    if (Ticgap != 0) {
      y1 = loc;
      wline(g, x1, x2, y1, y1, z1, z1);
    }
    kk = AXInfo[5 * k + 2];
    if (Ticgap != 0) kk++;
    if (Logxyz[1] >= 2 && Logxyz[1] <= 4) kk = 15 + 1;
    for (i = 0; i < kk; i++) {
      if (Logxyz[1] == 2) {
        loc += Weibulldiv[i];
      }
      else if (Logxyz[1] == 3) {
        loc += Logisticdiv[i];
      }
      else if (Logxyz[1] == 4) {
        loc += Exponentialdiv[i];
      }
      else {
        loc += div[9 + i % 9];
      }
      y1 = loc;
      wline(g, x1, x2, y1, y1, z1, z1);
    }
  }
}

/**
 * Fills the record for axis 1 to 4 and marks it drawn. Only axis 4 gets its type here; records 1
 * to 3 keep the type Clear gave them.
 */
void Drawaxis(int axis, int nmajor, int nminor, int type) {
  int k;
  if (axis > 4) return;

  k = 5 * axis;
  if (axis == 4) {
    AXInfo[k] = 4;
  }
  AXInfo[k + 1] = 1;
  AXInfo[k + 2] = nmajor;
  AXInfo[k + 3] = nminor;
  AXInfo[k + 4] = type;
}

/**
 * Draws a line between two points given in normalized units, mapped with the 2-D or 3-D view
 * according to Threed.
 */
void wline(Graphics g, double x1, double xx, double y1, double yy, double z1, double zz) {

  int xy[] = new int[2];
  int xy2[] = new int[2];

  if (Threed) {
    view(x1, y1, z1, xy, false);
    view(xx, yy, zz, xy2, false);
  }
  else {
    view(x1, y1, xy, false);
    view(xx, yy, xy2, false);
  }
  g.drawLine(xy[0], xy[1], xy2[0], xy2[1]);
}

/**
 * Queues the one or two top titles above the data area; Toptitle1 and Toptitle2 must be non-null,
 * as Clear leaves them.
 */
void Drawtop(Graphics g) {
  double dheight1, d;
  double x, y, z;

  if (Toptitle1.length() == 0 && Toptitle2.length() == 0) return;

  // The titles clear the gap, plus the tick length when x ticks point outward.
  d = Ticgap;
  if (AXStyle[0] == -1) {
    d = d + Ticlgth;
  }
  int n1 = Toptitle1.length();
  int n2 = Toptitle2.length();

  // Line height is measured with the second title's font when fonts are in use, as a fraction of
  // YWIDTH.
  if (!useDefaultFonts) {
    g.setFont(textFont[1]);
    FontMetrics m_fm = g.getFontMetrics();
    dheight1 = (double) m_fm.getHeight() / YWIDTH;
  }
  else {
    FontMetrics m_fm = g.getFontMetrics();
    dheight1 = (double) m_fm.getHeight() / YWIDTH;
  }

  // With a second title the first is raised 1.5 line heights and the second takes the base
  // position below it.
  if (!Threed) {
    x = 0.5;
    y = d + 1.05;
    if (n2 != 0) y += 1.5 * dheight1;
    z = 0;
  }
  else {
    y = d + 1.0;
    z = d + 1.15;
    x = 0.5;
    if (n2 != 0) z += 1.5 * dheight1;
  }

  if (n1 != 0) {
    Wput(Toptitle1, 1, x, y, z);
  }
  if (n2 != 0) {
    if (!Threed) y -= 1.5 * dheight1;
    else z -= 1.5 * dheight1;
    Wput(Toptitle2, 2, x, y, z);
  }

}

/**
 * Queues one string as a one-string group with reference refnum, at x, y, z in normalized units;
 * an empty string is not queued.
 */
void Wput(String MyString, int refnum, double x, double y, double z) {
  int n = MyString.length();
  if (n == 0) {
    return;
  }

  TXText.addElement(MyString);

  int i;
  int info[] = new int[wTXInfo];
  // Fields 2 onward stay zero, so Draw takes style, angle and placement from the reference's slot.
  info[0] = 1; /*row*/
  info[1] = refnum;
  for (i = 0; i < wTXInfo - 2; i++) {
    info[i + 2] = 0;   /*Not used for this*/
  }
  TXInfo.addElement(info);
  nTXInfo++;

  /*Coordinates are stored as fixed-point integers offset by 500000*/
  int pos[] = new int[wTXPos]; //x, y, z, length, unused
  // Coordinates are stored as integers in 1/100000 units offset by 500000: x 0.5 becomes 550000,
  // and x -0.123456 becomes 487654 after truncation.
  pos[0] = (int) (500000.0 + 100000.0 * x);
  pos[1] = (int) (500000.0 + 100000.0 * y);
  pos[2] = (int) (500000.0 + 100000.0 * z);
  pos[3] = n;
  pos[7] = 0;
  pos[6] = 0;
  pos[5] = 0;
  pos[4] = 0;
  TXPos.addElement(pos);
  nTXPos++;
  return;
}

/**
 * Formats a tick value with SIGDIGITS digits, or returns empty for the missing code.
 */
String formatticks(double value, int maxdigits) {

  if (value == missingValueCode) {
    String S = "";

    return S;
  }

  String S = Misc.toString(value, missingValueCode, SIGDIGITS);

  int n = S.length();
  // Drops one trailing zero and then a trailing point: "2.50" becomes "2.5" and "3.0" becomes "3",
  // while "2.500" becomes "2.50".
  if (-1 != S.indexOf(".")) {

    if (n > 1 && S.charAt(n - 1) == '0') {
      S = S.substring(0, n - 1);
      n--;
    }

    if (n > 1 && S.charAt(n - 1) == '.') {
      S = S.substring(0, n - 1);
      n--;
    }

  }

  return S;
}

/**
 * Queues tick labels, power label and title for one axis as text items. axis is 1 to 3, 4 for the
 * right scale when RightScale is set, or 13 for labels drawn from the z ticks on the top edge.
 */
void Drawmarks(int axis, int drawtit, int option, Font f, Color c, Graphics g) {
  int i, j, n, extraspaces = 0, xyznum, xyznum2;
  double d;
  double dheight1, dwidth1;
  double ee, ff, dd;
  double xx[] = new double[4];
  double yy[] = new double[4];
  double zz[] = new double[4];
  int shift = 0;
  String rtext = "";
  FontMetrics m_fm;

  double v[] = new double[2];
  int axisdatatype[] = new int[3];
  char axisftype[] = new char[3];

  for (i = 0; i < 4; i++) xx[i] = yy[i] = zz[i] = 0.0;
  v[0] = v[1] = 0.0;
  // A given font and colour go to both the label slot (refs 6, 7, 8) and the power slot (refs 9,
  // 10, 11) of that axis.
  if (axis >= 1 && axis <= 3) {
    if (f != null) {
      textFont[axis + 4] = f;
      textFont[axis + 7] = f;
    }
    if (c != null) {
      textColor[axis + 4] = c;
      textColor[axis + 7] = c;
    }

  }

  boolean twosamhist;
  int drawtic;
  // Option 9999 is option 1 that also prints y labels without their sign; a negative option draws
  // no labels and adds its size to the title offset.
  if (option == 9999) {
    twosamhist = true;
    option = 1;
  }
  else {
    twosamhist = false;
  }
  if (option >= 0) drawtic = option;
  else {
    drawtic = 0;
    extraspaces = -option;
  }

// this should mark the axis that should be labeled
  if (drawtic > 0) {
    // Marks the axis as labelled.
    Hasxyz[axis - 1] = true;
  }

  for (j = 0; j < 3; j++) axisdatatype[j] = 0;
  for (j = 0; j < 3; j++) axisftype[j] = Axistype[j];

  // The right scale is drawn as axis 5 in 2-D (a y axis on the right) or 12 in 3-D (a z edge), and
  // its label type replaces that axis's type.
  boolean onright = false;
  if (RightScale && axis == 4) {
    if (Threed) {
      axis = 12;
    }
    else {
      axis = 5;
    }
    onright = true;
    if (Threed) {
      axisftype[2] = Axistype[3];
    }
    else {
      axisftype[1] = Axistype[3];
    }
  }

  // xyznum picks the direction (0 x, 1 y, 2 z) and xyznum2 picks the edge; axis 13 is an x
  // direction on the top edge.
  if (axis == 13) {
    xyznum = 0;
    xyznum2 = 3;
  }
  else {
    xyznum = (axis - 1) % 3;
    xyznum2 = (axis - 1) % 6;
  }

/*Define the direction vector for axis number in 3D graphics*/
  if (Threed && xyznum != 2) {
    // In 3-D, labels of x and y edges are pushed along a direction from the horizontal view angle.
    v[0] = Math.cos(3.1415926535 * viewpt[0] / 180.0);
    v[1] = Math.sin(3.1415926535 * viewpt[0] / 180.0);
  }
/*distance from ticmark*/
  d = Ticgap;
  // Labels clear the gap, plus the tick length when that axis's ticks point outward.
  if (axis != 12) {
    if (AXStyle[xyznum] == -1) {
      d = d + Ticlgth;
    }
  }
  else {
    if (AXStyle[1] == -1) {
      d = d + Ticlgth;
    }
  }

/*extra vertical and horizontal positioning*/
  switch (xyznum2) {
    // ee, ff and dd are offsets in line heights for the labels, the power label and the title of
    // each edge, with 3-D variants.
    case 0:
      ee = -0.25;
      ff = -3.5;
      dd = -2.0;
      if (Threed) {
        dd = -0.0;
      }
      break;
    case 1:
      ee = -0.5;
      ff = 1.5;
      dd = -1.0;
      if (Threed) {
        ee = 3.0;
        ff = 3.5;
        dd = 7.5;
      }
      break;
    case 2:
      ee = -1.0;
      ff = 1.5;
      dd = -1.0;
      break;
    case 3:
      ee = 1.0;
      ff = -3.5;
      dd = 5.0;
      if (Threed) {
        ee = 3.0;
        dd = 4.0;
      }
      break;
    case 4:
      ee = 0.5;
      ff = 1.5;
      dd = 1.0;
      if (Threed) {
        ff = 2.5;
        dd = 2.0;
      }
      break;
    case 5:
      ee = 1.0;
      ff = 1.5;
      dd = 1.0;
      break;
    default:
      ee = 0.0;
      ff = -1.0;
      dd = -1.5;
      break;
  }

  // Line height and width units are 1.2 × font height over the box size: height 15 and YWIDTH 300
  // give 0.06.
  if (!useDefaultFonts) {
    g.setFont(textFont[5 + xyznum]);
    m_fm = g.getFontMetrics();
    dheight1 = 1.2 * m_fm.getHeight() / YWIDTH;
    dwidth1 = 1.2 * m_fm.getHeight() / XWIDTH;
  }
  else {
    m_fm = g.getFontMetrics();
    dheight1 = 1.2 * m_fm.getHeight() / YWIDTH;
    dwidth1 = 1.2 * m_fm.getHeight() / XWIDTH;
  }

// find the longest x-axis label
  if (xyznum == 0 && drawtic != 0 && !Threed) { // x axis
    // Measures the longest x label in nchars; shift is left at 0.
    int nchars = 0;
    if (axis == 13) {
      n = (int) Ztick[0] - 1;
    }
    else {
      n = (int) Xtick[0] - 1;
    }
    int k;
    for (i = 0; i < n; i++) {
      if (axisdatatype[0] == 0) {
        if (Logxyz[0] != 1) {
          switch (axisftype[0]) {
            case 'D':
            case 'M':
            case 'Q':
            case 'S':
            case 'T':
              if (axis == 13) {
                rtext = m_misc.ConvertToGeneral(Ztick[i + 1], axisftype[0], missingValueCode, SIGDIGITS);
              }
              else {
                rtext = m_misc.ConvertToGeneral(Xtick[i + 1], axisftype[0], missingValueCode, SIGDIGITS);
              }
              break;
            default:
              if (axis == 13) {
                if (Math.abs(Ztick[i + 1]) < 1e-12) {
                  if (Math.abs(Ztick[i + 1]) < 2e-08 * (PC[5])) {
                    Ztick[i + 1] = 0.0;
                  }
                }
                rtext = formatticks(Ztick[i + 1], 16);
              }
              else {
                if (Math.abs(Xtick[i + 1]) < 1e-12) {
                  if (Math.abs(Xtick[i + 1]) < 2e-08 * (PC[1])) {
                    Xtick[i + 1] = 0.0;
                  }
                }
                rtext = formatticks(Xtick[i + 1], 16);
              }
              break;
          }
        }
        else {
          if (axis == 13) {
            rtext = formatticks(Math.pow(10, Ztick[i + 1]), 16);
          }
          else {
            rtext = formatticks(Math.pow(10, Xtick[i + 1]), 16);
          }
        }
      }
      k = rtext.length();
      if (k > nchars) {
        nchars = k;
      }
    }
    shift = 0;
  }

  // Offsets become normalized units: 2-D x labels with ee -0.25 and unit 0.06 sit 0.015 below the
  // edge.
  if (Threed && xyznum != 2) {
    if (dheight1 > dwidth1) {
      ee *= dheight1;
      ff *= dheight1;
    }
    else {
      ee *= dwidth1;
      ff *= dwidth1;
    }
  }
  else {
    if (xyznum == 0) {
      ee *= dheight1;
    }
    else {
      ee *= dwidth1;
    }
    ff *= dheight1;
  }

  switch (xyznum) { /*What axis*/
    case 0: /*X-axis*/
    {
      double y, z;
      int nchars = 0;
      if (axis == 13) {
        n = (int) Ztick[0] - 1;
      }
      else {
        n = (int) Xtick[0] - 1;
      }

      // x labels go below the data at y -d, or above it at 1+d for the top edge.
      if (xyznum2 == 0) {
        y = -d;
      }
      else {
        y = 1 + d;
      }
      xx[0] = 0.0;
      xx[1] = 1.0;
      xx[2] = 0.5;
      xx[3] = 1.0 + Ticgap;

      z = -d;
      if (drawtic != 0) {
        double x = xx[0];
        double xd;
        int jk;
        int k;
        // n intervals give n+1 labels, evenly spaced at 1/n.
        if (n != 0) {
          xd = (xx[1] - xx[0]) / n;
        }
        else {
          xd = 0;
        }
        for (i = 0; i <= n; i++) {
          if (axisdatatype[0] == 0) {
            if (Logxyz[0] != 1) {
              switch (axisftype[0]) {
                case 'D':
                case 'M':
                case 'Q':
                case 'S':
                case 'T':
                  if (axis == 13) {
                    rtext = m_misc.ConvertToGeneral(Ztick[i + 1], axisftype[0], missingValueCode, SIGDIGITS);
                  }
                  else {
                    rtext = m_misc.ConvertToGeneral(Xtick[i + 1], axisftype[0], missingValueCode, SIGDIGITS);
                  }
                  break;
                default:
                  if (axis == 13) {
                    if (Math.abs(Ztick[i + 1]) < 1e-12) {
                      if (Math.abs(Ztick[i + 1]) < 2e-08 * (PC[5])) {
                        Ztick[i + 1] = 0.0;
                      }
                    }
                    rtext = formatticks(Ztick[i + 1], 16);
                  }
                  else {
                    // Values within 1e-12 of zero and below 2e-8 of the span are printed as 0
                    // rather than as a rounding remainder.
                    if (Math.abs(Xtick[i + 1]) < 1e-12) {
                      if (Math.abs(Xtick[i + 1]) < 2e-08 * (PC[1])) {
                        Xtick[i + 1] = 0.0;
                      }
                    }
                    rtext = formatticks(Xtick[i + 1], 16);
                  }
                  break;
              }
            }
            else {
              // Log axes hold exponents, so tick 2 is printed as "100".
              if (axis == 13) {
                rtext = formatticks(Math.pow(10, Ztick[i + 1]), 16);
              }
              else {
                rtext = formatticks(Math.pow(10, Xtick[i + 1]), 16);
              }
            }
          }
          k = rtext.length();
          if (k > nchars) {
            nchars = k;
          }

          int refnum;
          if (axis == 13) {
            refnum = 8;
          }
          else {
            refnum = 6;
          }
          // Labels are placed directly under each tick in 2-D, and shifted along the view
          // direction in 3-D.
          if (!Threed) {
            if (shift == 0) {
              Wput(rtext, refnum, x, y + ee, 0.0);
            }
            else if (shift == 1) {
              Wput(rtext, refnum, x, y + ee * (1 + 1.5 * (i % 2)), 0.0);
            }
            else {
              Wput(rtext, refnum, x, y + ee, 0.0);
            }
          }
          else {
            Wput(rtext, refnum, x + ee * v[1], y + ee * v[0], z);
          }

          // Fixed-table scales step by their tables so labels stay under the uneven ticks.
          if (i != n) {
            jk = 0;
            if (Logxyz[jk] >= 2 && Logxyz[jk] <= 4) {
              if (Logxyz[jk] == 2) {
                x += Weibulldiv[i];
              }
              else if (Logxyz[jk] == 3) {
                x += Logisticdiv[i];
              }
              else if (Logxyz[jk] == 4) {
                x += Exponentialdiv[i];
              }
            }
            else {
              x += xd;
            }
          }
        }

        // The power label goes at the right end of the axis.
        if (axis == 13) {
          if (Zpower != 1.0) {
            rtext = "(X " + formatticks(Zpower, 16) + ")";
            if (!Threed) {
              Wput(rtext, 11, xx[3], y + ff, 0.0);
            }
            else {
              Wput(rtext, 11, xx[3] + ee * v[1] - ff * v[0], y + ee * v[0] + ff * v[1], z + ff);
            }
          }
        }
        else {
          if (Xpower != 1.0) {
            rtext = "(X " + formatticks(Xpower, 16) + ")";
            if (!Threed) {
              Wput(rtext, 9, xx[3], y + ff, 0.0);
            }
            else {
              Wput(rtext, 9, xx[3] + ee * v[1] - ff * v[0], y + ee * v[0] + ff * v[1], z + ff);
            }
          }
        }
      }

      // In 3-D the x title offset is fixed at 2.5 lines plus extraspaces.
      if (Threed) {
        dd = -2.5 - extraspaces;
      }
      if (!Threed) { // 2D
        dd *= dheight1;
      }
      else {  // 3D
        if (dheight1 > dwidth1) {
          dd *= dheight1;
        }
        else {
          dd *= dwidth1;
        }
      }

      // The title is centred on the axis; drawtit 1 requests it.
      if (drawtit == 1) {
        if (!Threed) {
          Wput(Xtitle, 3, xx[2], y + dd, 0.0);
        }
        else {
          Wput(Xtitle, 3, xx[2] + dd * v[1], y + dd * v[0], z + dd);
        }
      }

      break;
    }
    case 1: /*Y-axis*/
    {
      double x, z;
      // y labels sit left of the data at -d, or right at 1+d for the right edge and in 3-D.
      if (!onright) {
        n = (int) Ytick[0] - 1;
      }
      else {
        n = (int) Rtick[0] - 1;
      }
      x = -d;
      if (Threed || (xyznum2 == 4)) {
        x = 1.0 + d;
      }
      yy[0] = 0.0;
      yy[1] = 1.0;
      yy[2] = 0.5;
      yy[3] = 1.0 + Ticgap;
      z = -d;

      // Labels are drawn only for option 1, not for other positive options.
      if (drawtic == 1) {
        int nchars = 0;
        int jk;
        int k;
        double y = yy[0];
        double yd;
        if (n != 0) {
          yd = (yy[1] - yy[0]) / n;
        }
        else {
          yd = 0;
        }
        for (i = 0; i <= n; i++) {
          if (axisdatatype[1] == 0) {
            jk = 1;
            if (onright) {
              jk = 3;
            }
            // Log or typed formatting is chosen from the right scale's settings when the labels
            // belong to it.
            if (Logxyz[jk] != 1) {
              switch (axisftype[1]) {
                case 'D':
                  rtext = m_misc.ConvertToGeneral((!onright) ? Ytick[i+1] : Rtick[i+1], 'D', missingValueCode, SIGDIGITS);
                  break;
                case 'T':
                  rtext = m_misc.ConvertToGeneral((!onright) ? Ytick[i+1] : Rtick[i+1], 'T', missingValueCode, SIGDIGITS);
                  break;
                case 'M':
                  rtext = m_misc.ConvertToGeneral((!onright) ? Ytick[i+1] : Rtick[i+1], 'M', missingValueCode, SIGDIGITS);
                  break;
                case 'Q':
                  rtext = m_misc.ConvertToGeneral((!onright) ? Ytick[i+1] : Rtick[i+1], 'Q', missingValueCode, SIGDIGITS);
                  break;
                case 'S':
                  rtext = m_misc.ConvertToGeneral((!onright) ? Ytick[i+1] : Rtick[i+1], 'S', missingValueCode, SIGDIGITS);
                  break;
                default:
                  if (!onright) {
                    if (Math.abs(Ytick[i + 1]) < 1e-12) {
                      if (Math.abs(Ytick[i + 1]) < 2e-08 * (PC[3])) {
                        Ytick[i + 1] = 0.0;
                      }
                    }
                    // The sign is dropped for option 9999, so negative ticks print as positive
                    // numbers.
                    if (!twosamhist) {
                      rtext = formatticks(Ytick[i + 1], 16);
                    }
                    else {
                      rtext = formatticks(Math.abs(Ytick[i + 1]), 16);
                    }
                  }
                  else {
                    if (Math.abs(Rtick[i + 1]) < 1e-12) {
                      if (Math.abs(Rtick[i + 1]) < 2e-08 * (PC[7])) {
                        Rtick[i + 1] = 0.0;
                      }
                    }
                    rtext = formatticks(Rtick[i + 1], 16);
                  }
                  break;
              }
            }
            else {
              if (!onright) {
                rtext = formatticks(Math.pow(10, Ytick[i + 1]), 16);
              }
              else {
                rtext = formatticks(Math.pow(10, Rtick[i + 1]), 16);
              }
            }
          }
          k = rtext.length();
          if (k > nchars) {
            nchars = k;
          }
          // Right-scale labels use reference 14, y labels reference 7.
          jk = 7;
          if (onright) {
            jk = 14;
          }

          if (!Threed) {
            Wput(rtext, jk, x + ee, y, 0.0);
          }
          else {
            Wput(rtext, jk, x + ee * v[0], y - ee * v[1], z);
          }

          if (i != n) {
            jk = 1;
            if (onright) {
              jk = 3;
            }
            if (Logxyz[jk] >= 2 && Logxyz[jk] <= 4) {
              if (Logxyz[jk] == 2) {
                y += Weibulldiv[i];
              }
              else if (Logxyz[jk] == 3) {
                y += Logisticdiv[i];
              }
              else if (Logxyz[jk] == 4) {
                y += Exponentialdiv[i];
              }
            }
            else {
              y += yd;
            }
          }
        }

        // The title moves out past the longest label: in 2-D dd -1 with 5 chars gives -7 lines.
        if (Threed) {
          dd += nchars;
        }
        else {
          if (!onright) {
            dd *= (2.0 + nchars);
          }
          else {
            dd *= (2.0 + nchars);
          }
        }

        if (!onright) {
          if (Ypower != 1.0) {
            rtext = "(X " + formatticks(Ypower, 16) + ")";
            if (!Threed) {
              Wput(rtext, 10, x + ee, yy[3] + ff, 0.0);
            }
            else {
              Wput(rtext, 10, x + ee * v[0] + ff * v[1], yy[3] - ee * v[1] + ff * v[0], -z + ee);
            }
          }
        }
        else {
          if (Rpower != 1.0) {
            rtext = "(X " + formatticks(Rpower, 16) + ")";
            if (!Threed) {
              Wput(rtext, 15, x + ee, yy[3] + ff, 0.0);
            }
            else {
              Wput(rtext, 15, x + ee * v[0] + ff * v[1], yy[3] - ee * v[1] + ff * v[0], -z + ee);
            }
          }
        }
      }

      // In 2-D -7 lines with unit 0.045 puts the title 0.315 left of the label column start;
      // extraspaces push it further.
      if (!Threed) { // 2D
        dd = (dd - extraspaces) * dwidth1;
      }
      else { // 3D
        if (dheight1 > dwidth1) {
          dd = (dd + extraspaces) * dheight1;
        }
        else {
          dd = (dd + extraspaces) * dwidth1;
        }
      }

      // The right scale has its own title text, queued under reference 15.
      if ((drawtit == 1) && (!onright)) {
        if (!Threed) {
          Wput(Ytitle, 4, x + dd, yy[2], 0.0);
        }
        else {
          Wput(Ytitle, 4, x + dd * v[0], yy[2] - dd * v[1], z);
        }
      }
      else if ((drawtit == 1) && (onright)) {
        if (!Threed) {
          Wput(Righttitle, 15, x + dd, yy[2], 0.0);
        }
        else {
          Wput(Righttitle, 15, x + dd * v[0], yy[2] - dd * v[1], z);
        }
      }

      break;
    }
    case 2: /*Z-axis*/
    {
      double x;
      int nchars = 0;
      if (!onright) {
        n = (int) Ztick[0] - 1;
      }
      else {
        n = (int) Rtick[0] - 1;
      }
      int jk;
      // In 3-D z labels run up the vertical edge at the front or back; in 2-D they run along y.
      if (Threed) {
        jk = 2;
      }
      else {
        jk = 1;
      }
      x = -d;
      if (xyznum2 == 5) {
        x = 1.0 + d;
      }

      if (Threed) {
        if (xyznum2 == 5) {
          yy[0] = 1.0 + Ticgap;
        }
        else {
          yy[0] = -Ticgap;
        }
        double d1 = yy[0];
        yy[3] = d1;
        yy[2] = d1;
        yy[1] = d1;

        zz[0] = 0.0;
        zz[1] = 1.0;
        zz[2] = 0.5;
        zz[3] = 1.0 + Ticgap + 2 * ff;
      }
      else {
        yy[0] = 0.0;
        yy[1] = 1.0;
        yy[2] = 0.5;
        yy[3] = 1.0 + Ticgap;
        for (i = 0; i < 4; i++) zz[i] = 0.0;
      }

      if (drawtic == 1) {
        int k;
        double y = yy[0];
        double yd;
        if (n != 0) {
          yd = (yy[1] - yy[0]) / n;
        }
        else {
          yd = 0;
        }
        double z = zz[0];
        double zd;
        if (n != 0) {
          zd = (zz[1] - zz[0]) / n;
        }
        else {
          zd = 0;
        }


        for (i = 0; i <= n; i++) {
          if (axisdatatype[2] == 0) {
            jk = 2;
            if (onright) {
              jk = 3;
            }
            if (Logxyz[jk] != 1) {
              switch (axisftype[2]) {
                case 'D':
                  rtext = m_misc.ConvertToGeneral((!onright) ? Ztick[i+1] : Rtick[i+1], 'D', missingValueCode, SIGDIGITS);
                  break;
                case 'T':
                  rtext = m_misc.ConvertToGeneral((!onright) ? Ztick[i+1] : Rtick[i+1], 'T', missingValueCode, SIGDIGITS);
                  break;
                case 'M':
                  rtext = m_misc.ConvertToGeneral((!onright) ? Ztick[i+1] : Rtick[i+1], 'M', missingValueCode, SIGDIGITS);
                  break;
                case 'Q':
                  rtext = m_misc.ConvertToGeneral((!onright) ? Ztick[i+1] : Rtick[i+1], 'Q', missingValueCode, SIGDIGITS);
                  break;
                case 'S':
                  rtext = m_misc.ConvertToGeneral((!onright) ? Ztick[i+1] : Rtick[i+1], 'S', missingValueCode, SIGDIGITS);
                  break;
                default:
                  if (!onright) {
                    if (Math.abs(Ztick[i + 1]) < 1e-12) {
                      if (Math.abs(Ztick[i + 1]) < 2e-08 * (PC[5])) {
                        Ztick[i + 1] = 0.0;
                      }
                    }
                    rtext = formatticks(Ztick[i + 1], 16);
                  }
                  else {
                    if (Math.abs(Rtick[i + 1]) < 1e-12) {
                      if (Math.abs(Rtick[i + 1]) < 2e-08 * (PC[7])) {
                        Rtick[i + 1] = 0.0;
                      }
                    }
                    rtext = formatticks(Rtick[i + 1], 16);
                  }
                  break;
              }
            }
            else {
              if (!onright) {
                rtext = formatticks(Math.pow(10, Ztick[i + 1]), 16);
              }
              else {
                rtext = formatticks(Math.pow(10, Rtick[i + 1]), 16);
              }
            }
          }
          k = rtext.length();
          if (k > nchars) {
            nchars = k;
          }
          jk = 8;
          if (onright) {
            jk = 14;
          }
          // Labels use reference 8, or 14 for the right scale, each offset by ee from its tick.
          Wput(rtext, jk, x + ee, y, z);

          if (i != n) {
            jk = 2;
            if (onright) {
              jk = 3;
            }
            y += yd;
            z += zd;
          }
        }

        if (!onright) {
          if (Zpower != 1.0) {
            rtext = "(X " + formatticks(Zpower, 16) + ")";
            Wput(rtext, 11, x + ee, yy[3] + ff, zz[3]);
          }
        }
        else {
          if (Rpower != 1.0) {
            rtext = "(X " + formatticks(Rpower, 16) + ")";
            Wput(rtext, 15, x + ee, yy[3] + ff, zz[3]);
          }
        }
      }

      // The title offset grows with the longest label and with extraspaces.
      dd *= 4.0 + ((double) nchars + (double) (extraspaces));
      dd *= dwidth1;

      if ((drawtit == 1) && (!onright)) {
        Wput(Ztitle, 5, x + dd, yy[2], zz[2]);
      }
      break;
    }
    default:
      break;
  }
}

/**
 * Builds the 3-D projection from V[0], the horizontal view angle, and V[1], the vertical view
 * angle in degrees, and stores the screen x and y coefficients in VPT.
 */
public void viewpoint(final int V[]) {
  double a[] = new double[16];
  double b[] = new double[16];
  double c[] = new double[16];
  double d[] = new double[16];
  double e[] = new double[16];
  double vv[] = new double[16];
  double m[] = new double[4];
  double v[] = new double[3];
  double t, u;

  double pi;
  pi = 3.1415926535;
  // Converts the angles to an eye direction v of unit length; V[0] is shifted by 90 degrees first.
  v[2] = pi * V[1] / 180.0;
  v[1] = pi * (V[0] - 90.0) / 180.0;

  v[0] = Math.cos(v[2]) * Math.cos(v[1]);
  v[1] = Math.cos(v[2]) * Math.sin(v[1]);
  v[2] = Math.sin(v[2]);

  int i;
  for (i = 0; i < 16; i++) {
    e[i] = 0.0;
    d[i] = 0.0;
    c[i] = 0.0;
    b[i] = 0.0;
    a[i] = 0.0;
  }

/*Unit matrix*/
  d[0] = 1.0;
  c[0] = 1.0;
  b[0] = 1.0;
  a[0] = 1.0;
  d[5] = 1.0;
  c[5] = 1.0;
  b[5] = 1.0;
  a[5] = 1.0;
  d[10] = 1.0;
  c[10] = 1.0;
  b[10] = 1.0;
  a[10] = 1.0;
  d[15] = 1.0;
  c[15] = 1.0;
  b[15] = 1.0;
  a[15] = 1.0;


  // Matrices act on row vectors, so translation sits in the last row.
  a[12] = -v[0]; // translate
  a[13] = -v[1];
  a[14] = -v[2];
//	3rd column switched so that x origin is at left:
  b[10] = 0;         // rotate (switch matrix elements
  // This matrix swaps axes and reverses one so x increases to the right on screen.
  b[5] = 0;         // to reverse right to left hand
  b[6] = -1;         // system)
  b[0] = -1;
  b[9] = 1;
  // t is zero when the vertical angle is ±90 degrees, and these divisions then give non-finite
  // entries.
  t = Math.sqrt(v[0] * v[0] + v[1] * v[1]);
  c[0] = v[1] / t;   // align x axis with observer
  c[10] = c[0];     //   on xy plane
  c[2] = v[0] / t;
  c[8] = -c[2];
  u = Math.sqrt(t * t + v[2] * v[2]);
  d[5] = t / u;      // tilt z axis
  d[10] = d[5];     //   for observer on xz plane
  d[9] = v[2] / u;
  d[6] = -d[9];

  // Combines translate, swap, turn and tilt in that order.
  mmult(a, b, vv);
  mmult(vv, c, e);
  mmult(e, d, vv); // A = A*B*C*D

// scale so that the plot fits its viewport with (0,0) at center
  m[2] = 0.75;
  // The view cube's projected extent of ±0.75 is mapped to 0..1: the scale is 1/1.5 ≈ 0.667 and
  // the shift 0.5.
  m[0] = 0.75;
  m[3] = -0.75;
  m[1] = -0.75;

  for (i = 0; i < 16; i++) {
    e[i] = 0.0;
  }

  e[0] = 1.0 / (m[0] - m[1]); // x scaling
  e[5] = 1.0 / (m[2] - m[3]); // y scaling
  e[15] = 1.0;
  e[10] = 1.0;
  e[12] = -e[0] * m[1];     // center 2D origin
  e[13] = -e[5] * m[3];

  mmult(vv, e, a);  // A = A*E

  // Only the screen x and y columns are stored; the depth column goes to VPTZ.
  VPT[0] = a[0];
  VPT[1] = a[4];
  VPT[2] = a[1];
  VPT[3] = a[5];
  VPT[4] = a[9];
  VPT[5] = a[13];
  VPT[6] = a[12];
  VPTZ[0] = a[2];
  VPTZ[1] = a[6];
  VPTZ[2] = a[10];
  VPTZ[3] = a[14];

}

/*z = x*y for 4x4 matrices stored as 16-element arrays*/
void mmult(double x[], double y[], double z[]) {
  int i, j, k;
  for (i = 0; i < 16; i++) {
    j = i % 4;
    k = 4 * (i / 4);
    // z must differ from x and y, because entries are written while the inputs are still being
    // read.
    z[i] = x[k] * y[j] + x[k + 1] * y[4 + j] + x[k + 2] * y[8 + j] + x[k + 3] * y[12 + j];
  }
}

/*Returns TRUE if Line segment is within limits; false if entirely outside*/
/*Clips the end points of the segment to the plot limits*/
boolean clip(double X[], double Y[], double Z[]) {

  // Clips a segment to the axis ranges with outcodes, changing X, Y and Z in place; true means
  // some part lies inside.
  int dim;
  int c[] = new int[2];
  double lowlimx, highlimx, lowlimy, highlimy, lowlimz, highlimz;
  dim = 2;
  if (Threed) {
    dim = 3;
  }

  // Limits are widened by 1e-6 so points on an edge count as inside.
  lowlimx = PC[0] - 0.000001;
  highlimx = PC[0] + PC[1] + 0.000001;
  lowlimy = PC[2] - 0.000001;
  highlimy = PC[2] + PC[3] + 0.000001;
  lowlimz = PC[4] - 0.000001;
  highlimz = PC[4] + PC[5] + 0.000001;

  int i;
  double xdif, ydif, zdif, slope1, slope2;

  // Outcode bits: 1 x above, 2 x below, 4 y above, 8 y below, 16 z above, 32 z below.
  for (i = 0; i < 2; i++) {
    c[i] = 0;
    if (dim == 3) {
      if (Z[i] < lowlimz) {
        c[i] = (c[i] << 1) | 1;
      }
      else {
        c[i] = (c[i] << 1) | 0;
      }
      if (Z[i] > highlimz) {
        c[i] = (c[i] << 1) | 1;
      }
      else {
        c[i] = (c[i] << 1) | 0;
      }
    }
    else {
      Z[1] = Z[0] = 0.0;
    }

    if (Y[i] < lowlimy) {
      c[i] = (c[i] << 1) | 1;
    }
    else {
      c[i] = (c[i] << 1) | 0;
    }
    if (Y[i] > highlimy) {
      c[i] = (c[i] << 1) | 1;
    }
    else {
      c[i] = (c[i] << 1) | 0;
    }
    if (X[i] < lowlimx) {
      c[i] = (c[i] << 1) | 1;
    }
    else {
      c[i] = (c[i] << 1) | 0;
    }
    if (X[i] > highlimx) {
      c[i] = (c[i] << 1) | 1;
    }
    else {
      c[i] = (c[i] << 1) | 0;
    }
  }

  /*Quick check*/
  if (c[0] == 0 && c[1] == 0) {
    // Both ends inside: kept as is.
    return true;
  }
  // Both ends beyond the same edge: entirely outside.
  if ((c[0] & c[1]) != 0) {
    return false;
  }
  xdif = X[1] - X[0];
  ydif = Y[1] - Y[0];
  if (dim == 3) {
    zdif = Z[1] - Z[0];
  }
  else {
    zdif = 0.0;
  }

  /*First do clipping for X*/
  if (xdif != 0) {
    // Ends outside in x are moved along the segment to the x limit: with x limits 0 and 10,
    // (-5,0)-(5,10) has its first end moved to about (0,5).
    slope1 = ydif / xdif;
    if (dim == 3) {
      slope2 = zdif / xdif;
    }
    else {
      slope2 = 0.0;
    }

    for (i = 0; i < 2; i++) {
      if ((c[i] & 2) != 0) {
        Y[i] += (lowlimx - X[i]) * slope1;
        if (dim == 3) {
          Z[i] += (lowlimx - X[i]) * slope2;
        }
        X[i] = lowlimx;
      }
      if ((c[i] & 1) != 0) {
        Y[i] += (highlimx - X[i]) * slope1;
        if (dim == 3) {
          Z[i] += (highlimx - X[i]) * slope2;
        }
        X[i] = highlimx;
      }
    }

    // A segment that shrinks to one point counts as outside.
    if (X[0] == X[1] && Y[0] == Y[1] && Z[0] == Z[1]) {
      return false;
    }

    /*Recalculate outbits to check for trivial reject*/
    for (i = 0; i < 2; i++) {
      // Only ends that moved get new outcodes.
      if (((c[i] & 2) != 0) || ((c[i] & 1) != 0)) {
        c[i] = 0;
        /*Did not worry about infs and nans*/
        if (dim == 3) {
          if (Z[i] < lowlimz) {
            c[i] = (c[i] << 1) | 1;
          }
          else {
            c[i] = (c[i] << 1) | 0;
          }
          if (Z[i] > highlimz) {
            c[i] = (c[i] << 1) | 1;
          }
          else {
            c[i] = (c[i] << 1) | 0;
          }
        }
        else {
          Z[1] = Z[0] = 0.0;
        }
        if (Y[i] < lowlimy) {
          c[i] = (c[i] << 1) | 1;
        }
        else {
          c[i] = (c[i] << 1) | 0;
        }
        if (Y[i] > highlimy) {
          c[i] = (c[i] << 1) | 1;
        }
        else {
          c[i] = (c[i] << 1) | 0;
        }
        if (X[i] < lowlimx) {
          c[i] = (c[i] << 1) | 1;
        }
        else {
          c[i] = (c[i] << 1) | 0;
        }
        if (X[i] > highlimx) {
          c[i] = (c[i] << 1) | 1;
        }
        else {
          c[i] = (c[i] << 1) | 0;
        }
      }
    }
  }

  if (c[0] == 0 && c[1] == 0) {
    return true;
  }
  if ((c[0] & c[1]) != 0) {
    return false;
  }

  /*Then do clipping for Y*/
  if (ydif != 0) {
    // The same trimming then runs for y, and in 3-D for z.
    slope1 = xdif / ydif;
    if (dim == 3) {
      slope2 = zdif / ydif;
    }
    else {
      slope2 = 0.0;
    }

    for (i = 0; i < 2; i++) {
      if ((c[i] & 8) != 0) {
        X[i] += (lowlimy - Y[i]) * slope1;
        if (dim == 3) {
          Z[i] += (lowlimy - Y[i]) * slope2;
        }
        Y[i] = lowlimy;
      }
      if ((c[i] & 4) != 0) {
        X[i] += (highlimy - Y[i]) * slope1;
        if (dim == 3) Z[i] += (highlimy - Y[i]) * slope2;
        Y[i] = highlimy;
      }
    }

    if (X[0] == X[1] && Y[0] == Y[1] && Z[0] == Z[1]) {
      return false;
    }

    /*Now recalculate c*/
    if (dim == 3) {
      for (i = 0; i < 2; i++) {
        if (((c[i] & 8) != 0) || ((c[i] & 4) != 0)) {
          c[i] = 0;
          if (Z[i] < lowlimz) {
            c[i] = (c[i] << 1) | 1;
          }
          else {
            c[i] = (c[i] << 1) | 0;
          }
          if (Z[i] > highlimz) {
            c[i] = (c[i] << 1) | 1;
          }
          else {
            c[i] = (c[i] << 1) | 0;
          }
          if (Y[i] < lowlimy) {
            c[i] = (c[i] << 1) | 1;
          }
          else {
            c[i] = (c[i] << 1) | 0;
          }
          if (Y[i] > highlimy) {
            c[i] = (c[i] << 1) | 1;
          }
          else {
            c[i] = (c[i] << 1) | 0;
          }
          if (X[i] < lowlimx) {
            c[i] = (c[i] << 1) | 1;
          }
          else {
            c[i] = (c[i] << 1) | 0;
          }
          if (X[i] > highlimx) {
            c[i] = (c[i] << 1) | 1;
          }
          else {
            c[i] = (c[i] << 1) | 0;
          }
        }
      }
    }
  }

  if (c[0] == 0 && c[1] == 0) {
    return true;
  }
  if ((c[0] & c[1]) != 0) {
    return false;
  }

  /*Then do clipping for Z*/
  if (dim == 3 && zdif != 0) {
    slope1 = xdif / zdif;
    slope2 = ydif / zdif;
    for (i = 0; i < 2; i++) {
      if ((c[i] & 32) != 0) {
        X[i] += (lowlimz - Z[i]) * slope1;
        Y[i] += (lowlimz - Z[i]) * slope2;
        Z[i] = lowlimz;
      }
      if ((c[i] & 16) != 0) {
        X[i] += (highlimz - Z[i]) * slope1;
        Y[i] += (highlimz - Z[i]) * slope2;
        Z[i] = highlimz;
      }
    }
    if (X[0] == X[1] && Y[0] == Y[1] && Z[0] == Z[1]) {
      return false;
    }
  }
  return true;
}

/*Checks points: return TRUE if outside limits, otherwise false*/
/*No check for missing values constants*/
boolean clippoint(double x, double y, double z) {
  // Returns true when the point lies outside the ranges.
  if (x < PC[0] - 0.000001) {
    return true;
  }
  if (x > (PC[0] + PC[1]) + 0.000001) {
    return true;
  }
  if (y < PC[2] - 0.000001) {
    return true;
  }
  if (y > (PC[2] + PC[3]) + 0.000001) {
    return true;
  }
  if (Threed) {
    if (z < PC[4] - 0.000001) {
      return true;
    }
    if (z > (PC[4] + PC[5]) + 0.000001) {
      return true;
    }
  }
  return false;
}

/*Determine the row of the point nearest to (x, y)*/
public int FindPoint(int x, int y, double[] loc) {
  // Returns the row of the drawn point nearest to pixel (x, y) within 2 pixels in each direction,
  // or -1; loc gets that point's data values.
  int xy[] = new int[2];
  int i, n, cum;
  int closest = 0, distance = 0;
  // loc stays at the missing code when nothing is hit.
  loc[0] = loc[1] = loc[2] = missingValueCode;
  cum = 0;
  int row = -1;

  for (int j = 0; j < nLPInfo; j++) {
    /*Find the number of points in the set*/
    n = LPInfo[j * 3];
    // Sets with no points are skipped, but cum still moves past their entries.
    if (LPInfo[2 + j * 3] != 0) {
      for (i = 0; i < n; i++) {
        if (!Threed) { // 2-D
          // Negative rows, including -2, cannot be picked.
          if (LPPos[2 + (i + cum) * wLPPos] < 0) {
            continue;
          }
        }
        else { // 3-D
          if (LPPos[3 + (i + cum) * wLPPos] < 0) {
            continue;
          }
        }
        PointPixel(i + cum, xy);
        // Among hits, the smallest squared pixel distance wins.
        if (Math.abs(x - xy[0]) < 3 && Math.abs(y - xy[1]) < 3) {
          distance = (x - xy[0]) * (x - xy[0]) + (y - xy[1]) * (y - xy[1]);
          if (row == -1 || distance < closest) {

            loc[0] = LPPos[(i + cum) * wLPPos];
            loc[1] = LPPos[1 + (i + cum) * wLPPos];

            if (Threed) {
              loc[2] = LPPos[2 + (i + cum) * wLPPos];
              row = (int) (0.5 + LPPos[3 + (i + cum) * wLPPos]);
            }
            else {
              row = (int) (0.5 + LPPos[2 + (i + cum) * wLPPos]);
            }
            closest = distance;
          }
        }
      }
    }
    cum += n;
  }
  return row;
}

/**
 * Converts a pixel to data units through the 2-D inverse mapping.
 */
public void FindCursor(int x, int y, double[] loc) {
  int[] xy = new int[2];
  xy[0] = x;
  xy[1] = y;
  unview(xy, loc, true);
}

/**
 * Draws every point of the given row, in the highlight colour or, with lightit false, in its
 * normal colour.
 */
public void LightPoint(Graphics g, int row, boolean lightit) {
  if (row == -1) {
    return;
  }

  int i, n, cum;
  cum = 0;
  for (int j = 0; j < nLPInfo; j++) {
    n = LPInfo[j * 3];
    if (LPInfo[2 + j * 3] != 0) {
      for (i = 0; i < n; i++) {
        if (!Threed) {
          if (LPPos[2 + (i + cum) * wLPPos] != row) {
            continue;
          }
        }
        else { // Threed
          if (LPPos[3 + (i + cum) * wLPPos] != row) {
            continue;
          }
        }

        // if here, found a point to light up
        if (!lightit) {
          // The row must match the stored double exactly.
          g.setColor(m_pref.PColor[LPInfo[2 + j * 3] - 1]);
        }
        else {
          g.setColor(m_pref.highlightColor);
        }
        DrawPoint(g, i + cum, LPInfo[2 + j * 3]);
      }
    }
    cum += n;
  }
}

/**
 * Moves the crosshairs to data location loc in XOR mode: the old lines are drawn again to erase
 * them, then the new ones are drawn and stored.
 */
public void DrawCrosshairs(Graphics g, double[] loc) {
  int xy[] = new int[2];
  int xy2[] = new int[2];
  g.setColor(m_pref.crosshairsColor);
  g.setXORMode(Color.white);
  if (crosshairs[0] != missingValueCode && yRelevant) {
    g.drawLine(crosshairs[0], crosshairs[1], crosshairs[2], crosshairs[3]);
  }
  if (crosshairs[4] != missingValueCode && xRelevant) {
    g.drawLine(crosshairs[4], crosshairs[5], crosshairs[6], crosshairs[7]);
  }

  // A line outside the axis range is not drawn, and its stored ends are set to the missing code so
  // the next call does not try to erase it.
  boolean withingraph = true;
  if (loc[1] < PC[2] || loc[1] > PC[2] + PC[3]) {
    withingraph = false;
  }
  view(PC[0], loc[1], xy, true);
  view(PC[0] + PC[1], loc[1], xy2, true);
  if (yRelevant && withingraph) {
    g.drawLine(xy[0], xy[1], xy2[0], xy2[1]);
    crosshairs[0] = xy[0];
    crosshairs[1] = xy[1];
    crosshairs[2] = xy2[0];
    crosshairs[3] = xy2[1];
  }
  else {
    crosshairs[0] = (int) missingValueCode;
    crosshairs[1] = (int) missingValueCode;
    crosshairs[2] = (int) missingValueCode;
    crosshairs[3] = (int) missingValueCode;
  }

  withingraph = true;
  if (loc[0] < PC[0] || loc[0] > PC[0] + PC[1]) {
    withingraph = false;
  }
  view(loc[0], PC[2], xy, true);
  view(loc[0], PC[2] + PC[3], xy2, true);
  if (xRelevant && withingraph) {
    g.drawLine(xy[0], xy[1], xy2[0], xy2[1]);
    crosshairs[4] = xy[0];
    crosshairs[5] = xy[1];
    crosshairs[6] = xy2[0];
    crosshairs[7] = xy2[1];
  }
  else {
    crosshairs[4] = (int) missingValueCode;
    crosshairs[5] = (int) missingValueCode;
    crosshairs[6] = (int) missingValueCode;
    crosshairs[7] = (int) missingValueCode;
  }

  g.setPaintMode();
}

/*Pixel of line point k, with log axes transformed as the point is drawn*/
void PointPixel(int k, int[] xy) {
  // Log axes are converted as in Draw, so the pixel matches where the point was drawn.
  double xx = LPPos[wLPPos * k]; /*X value*/

  if (Logxyz[0] == 1) {
    xx = Misc.log10(xx);
  }

  double yy = LPPos[1 + wLPPos * k];
  if (Logxyz[1] == 1) {
    yy = Misc.log10(yy);
  }
  double zz = LPPos[2 + wLPPos * k];
  if (Logxyz[2] == 1) {
    zz = Misc.log10(zz);
  }

  if (Threed) {
    view(xx, yy, zz, xy, true);
  }
  else {
    view(xx, yy, xy, true);
  }
}

/**
 * Marker size is twice the preference point size; the marker shape comes from the reference's
 * type.
 */
void DrawPoint(Graphics g, int k, int ref) {
  int xy[] = new int[2];
  PointPixel(k, xy);
  int size = 2 * m_pref.Pointsize;

  // Types 1 to 10 are square, plus, cross, both, diamond, downward triangle, upward triangle,
  // circle, filled square and filled disc; other values draw nothing.
  switch (m_pref.PType[ref - 1]) {
    case 1:
      g.drawRect(xy[0] - size / 2, xy[1] - size / 2, size, size);
      break;
    case 2:
      g.drawLine(xy[0], xy[1] - size / 2, xy[0], xy[1] + size / 2);
      g.drawLine(xy[0] - size / 2, xy[1], xy[0] + size / 2, xy[1]);
      break;
    case 3:
      g.drawLine(xy[0] - size / 2, xy[1] - size / 2, xy[0] + size / 2, xy[1] + size / 2);
      g.drawLine(xy[0] - size / 2, xy[1] + size / 2, xy[0] + size / 2, xy[1] - size / 2);
      break;
    case 4:
      g.drawLine(xy[0], xy[1] - size / 2, xy[0], xy[1] + size / 2);
      g.drawLine(xy[0] - size / 2, xy[1], xy[0] + size / 2, xy[1]);
      g.drawLine(xy[0] - size / 2, xy[1] - size / 2, xy[0] + size / 2, xy[1] + size / 2);
      g.drawLine(xy[0] - size / 2, xy[1] + size / 2, xy[0] + size / 2, xy[1] - size / 2);
      break;
    case 5:
      g.drawLine(xy[0] - size / 2, xy[1], xy[0], xy[1] + size / 2);
      g.drawLine(xy[0], xy[1] + size / 2, xy[0] + size / 2, xy[1]);
      g.drawLine(xy[0] + size / 2, xy[1], xy[0], xy[1] - size / 2);
      g.drawLine(xy[0], xy[1] - size / 2, xy[0] - size / 2, xy[1]);
      break;
    case 6:
      g.drawLine(xy[0] - size / 2, xy[1] - size / 2, xy[0] + size / 2, xy[1] - size / 2);
      g.drawLine(xy[0] + size / 2, xy[1] - size / 2, xy[0], xy[1] + size / 2);
      g.drawLine(xy[0], xy[1] + size / 2, xy[0] - size / 2, xy[1] - size / 2);
      break;
    case 7:
      g.drawLine(xy[0] - size / 2, xy[1] + size / 2, xy[0] + size / 2, xy[1] + size / 2);
      g.drawLine(xy[0] + size / 2, xy[1] + size / 2, xy[0], xy[1] - size / 2);
      g.drawLine(xy[0], xy[1] - size / 2, xy[0] - size / 2, xy[1] + size / 2);
      break;
    case 8:
      g.drawArc(xy[0] - size / 2, xy[1] - size / 2, size, size, 0, 360);
      break;
    case 9:
      g.fillRect(xy[0] - size / 2, xy[1] - size / 2, size, size);
      break;
    case 10:
      g.fillArc(xy[0] - size / 2, xy[1] - size / 2, size, size, 0, 360);
      break;
    default:
      break;
  }
}

/**
 * Updates the title field and the queued text of that title: reference item+1 for the top, x, y
 * and z titles (items 0..4); for the right title (item 5), the text of reference 15 that matches
 * the old title, since the right power label shares that reference. The legend title (item 6) is
 * never queued. Hold then protects it from Clear and SetTitle.
 */
void ReplaceTitle(final String S, int item, final boolean hold) {
  int[] info = new int[wTXInfo];
  // The old right title is kept to find its queued copy among other reference-15 texts.
  String old = Righttitle;

  switch (item) {
    case 0:
      Toptitle1 = S;
      break;
    case 1:
      Toptitle2 = S;
      break;
    case 2:
      Xtitle = S;
      break;
    case 3:
      Ytitle = S;
      break;
    case 4:
      Ztitle = S;
      break;
    case 5:
      Righttitle = S;
      break;
    case 6:
      Legtitle = S;
      break;
    default:
      break;
  }

  // For items 0 to 4 every queued text of that reference is replaced.
  for (int i = 0; i < nTXInfo; i++) {
    info = (int[]) TXInfo.elementAt(i);
    if ((item < 5 && info[1] == (item) + 1)
        || (item == 5 && info[1] == 15 && old != null && old.trim().equals(((String) TXText.elementAt(i)).trim()))) {
      TXText.setElementAt(S.trim(), i);
    }
  }
  Holdtitle[item] = hold;
}

/**
 * Rescales axis item (0 x to 3 right) keeping its log state, then rebuilds axis ticks, grid and
 * labels.
 */
void ReplaceScale(double from, double to, double by, int item, boolean power, boolean hold, final Graphics g) {
  int Tick = 0;
  int info[] = new int[wTXInfo];
  int refnum = 0;
  int refnum2 = 0;
  int refnum3 = 0;

  if (Logxyz[item] == 0) {
    SetScale(item + 1, from, to, by, power, hold, false);
  }
  else {
    SetScale(item + 1, from, to, by, power, hold, true);
  }

  // Minor ticks come from cnttic on one interval: span 12 over 4 intervals gives 3, so 3 minor
  // intervals.
  switch (item) {
    case 0:
      Tick = cnttic(PC[1] / (Xtick[0] - 1));
      Drawaxis(1, (int) (Xtick[0] - 1), Tick, 0);
      refnum = 6;
      refnum2 = 9;
      refnum3 = 3;
      break;
    case 1:
      Tick = cnttic(PC[3] / (Ytick[0] - 1));
      Drawaxis(2, (int) (Ytick[0] - 1), Tick, 0);
      refnum = 7;
      refnum2 = 10;
      refnum3 = 4;
      break;
    case 2:
      Tick = cnttic(PC[5] / (Ztick[0] - 1));
      Drawaxis(3, (int) (Ztick[0] - 1), Tick, 0);
      refnum = 8;
      refnum2 = 11;
      refnum3 = 5;
      break;
    case 3:
      Tick = cnttic(PC[7] / (Rtick[0] - 1));
      Drawaxis(4, (int) (Rtick[0] - 1), Tick, 0);
      refnum = 14;
      refnum2 = 15;
      refnum3 = 14;
      break;
    default:
      break;
  }
  // The grid is rebuilt from the new tick counts.
  if (Gridtype > 0) {
    boolean horz = false;
    boolean vert = false;
    if (Gridtype == 1 || Gridtype == 3) {
      horz = true;
    }
    if (Gridtype == 2 || Gridtype == 3) {
      vert = true;
    }
    Grid(horz, vert);
  }

  // Old labels, power label and title of the axis are removed. Walking backwards keeps unvisited
  // indices valid, and both counters follow the vectors.
  for (int i = nTXInfo - 1; i >= 0; i--) {
    info = (int[]) TXInfo.elementAt(i);
    if (info[1] == refnum || info[1] == refnum2 || info[1] == refnum3) {
      TXInfo.removeElementAt(i);
      TXText.removeElementAt(i);
      TXPos.removeElementAt(i);
      nTXInfo--;
      nTXPos--;

    }
  }

  // Labels and title are queued again with the existing slot fonts.
  Drawmarks(item + 1, 1, 1, null, null, g);
}

/**
 * k is a slot index, reference minus one.
 */
public void setTextColor(int k, Color c) {
  textColor[k] = c;
}

/**
 * A font different from Draw's own made font is kept by Draw.
 */
public void setTextFont(int k, Font f) {
  textFont[k] = f;
}
}
