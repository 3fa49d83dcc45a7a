/*
 * Builds a sample SGPlot through its public calls and writes it, with Preferences, as a binary
 * file the applet loads in the tests. Write sets the plot and stream, then Body emits each field
 * with the Ints, Bools, Doubles and Colors helpers, whose order must match the reader exactly.
 * Data values pass through Data, which turns them into fractions of the plot's PC offset and span.
 */
package PelvoZo;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes an SGPlot and its Preferences as a plot file, field by field in the order that
 * pelvozo.createPlot reads them. Data values go out as fractions of the PC ranges, text positions
 * as fractions of the plot area, text sizes as 4/5 of the plot's (createPlot scales them by 5/4).
 */
public class PlotFileWriter {
    /**
     * Set by Write before Body runs; every helper writes here.
     */
    DataOutputStream out;
    SGPlot p;

    /**
     * A plot as the tests use it: x 0..10, y 0..50 with one decimal (z 0..5 in 3-D), frame, axes,
     * grid and title; one line set whose points carry the given codes; in 2-D one block from
     * (1.5,0) to (3,8); one polygon.
     */
    public static SGPlot Sample(Preferences pref, boolean threed, String title, int... codes) {
        // -32768.0 is the missing-value code the tests use throughout.
        SGPlot p = new SGPlot(pref, Color.black, -32768.0);
        p.Gron(threed, false, false);
        p.SetWidth(600, 400);
        Font f = new Font("Dialog", Font.PLAIN, 12);
        p.Setaxis(1, 0, 10, 'N', false, false);
        p.Setaxis(2, 0, 50, '1', false, false);
        p.Setaxis(3, 0, 5, 'N', false, false);
        double[][] ticks = {p.Xtick, p.Ytick, p.Ztick};
        // The ticks array lines axis a up with its tick array at a-1; axis 3 is only drawn in 3-D.
        for (int a = 1; a <= (threed ? 3 : 2); a++) p.Drawaxis(a, (int) ticks[a - 1][0] - 1, 2, 1);
        p.Grid(true, true);
        p.SetTopTitle(title, "", f, f, Color.black, Color.black);
        // Drawtop needs a Graphics, and a 1x1 image gives one with no window.
        p.Drawtop(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics());
        p.SetNumLineSets(1);
        p.SetNumLines(codes.length);
        p.AddLineSet(codes.length, 1, 1);
        for (int i = 0; i < codes.length; i++) {
            // Point i sits at x = 1 + 1.5i, y = 5 + 6i, so row 1 is (2.5, 11) and row 3 is (5.5,
            // 23), as the applet tests expect.
            if (threed) p.AddLine(1 + 1.5 * i, 5 + 6 * i, 0.5 + 0.6 * i, codes[i]);
            else p.AddLine(1 + 1.5 * i, 5 + 6 * i, codes[i]);
        }
        if (!threed) {
            p.SetNumBlockSets(1);
            p.SetNumBlocks(1);
            // The second argument is the fill reference, so the block paints in BFillcolor[3]; the
            // polygon's 5 below paints in BFillcolor[5].
            p.AddBlockSet(1, 3);
            p.AddBlock(1.5, 0, 3, 8);
        }
        p.SetNumPolygonSets(1);
        p.SetNumPolygonPoints(4);
        p.AddPolygonSet(4, 5, false);
        double[][] corners = {{3, 40}, {4, 46}, {6, 44}, {4.5, 35}};
        for (double[] c : corners) p.AddPolygonPoint(c[0], c[1], 0);
        return p;
    }

    public static void Write(SGPlot p, Preferences pref, Color appletBackground, File file) throws IOException {
        PlotFileWriter w = new PlotFileWriter();
        w.p = p;
        // The stream is closed even when Body throws.
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            w.out = out;
            w.Body(pref, appletBackground);
        }
    }

    void Body(Preferences pref, Color appletBackground) throws IOException {
        // A four-byte tag and the int 1 head the file.
        out.writeBytes("PZPL");
        out.writeInt(1);
        Colors(appletBackground, pref.Backcolor);
        Ints(p.XWIDTH, p.YWIDTH);
        Ints(p.AXInfo);
        Ints(p.Frameon, p.Gridtype);
        for (int i = 0; i < 4; i++) out.writeByte(p.Axistype[i]);
        Colors(pref.Gridcolor);
        // Ticgap and Ticlgth go out as thousandths, so 2.0 becomes 2000.
        Ints(p.Threed ? 1 : 0, (int) Math.round(1000 * p.Ticgap), (int) Math.round(1000 * p.Ticlgth), p.Gridwidth);
        Ints(p.Logxyz);
        Colors(pref.Axiscolor);
        Ints(0, 0);
        Ints(p.AXStyle);
        Bools(p.AXMinor);
        Bools(p.AXPower);
        Ints(p.Axiswidth);
        Doubles(p.VPT);
        Ints(p.viewpt);
        Ints(0, 0, 0, 0, 0, 0);
        Doubles(p.PC);
        Doubles(p.LastScale);
        Doubles(p.PORT);
        // Arrays.copyOf cuts the Preferences block tables to NBL entries.
        Ints(java.util.Arrays.copyOf(pref.BFilltype, p.NBL));
        Colors(java.util.Arrays.copyOf(pref.BFillcolor, p.NBL));
        Colors(java.util.Arrays.copyOf(pref.BOutcolor, p.NBL));
        Ints(new int[p.NBL]);
        Ints(new int[2 * p.NLP]);
        Colors(pref.LColor);
        Ints(pref.PType);
        // Only the first point size is set; the rest go out as 0.
        int[] sizes = new int[p.NLP];
        sizes[0] = pref.Pointsize;
        Ints(sizes);
        Colors(pref.PColor);
        // Sizes are written at 4/5 and rounded, so 12 becomes 9.6 and then 10.
        for (int i = 0; i < p.NTX; i++) out.writeInt(Math.round(p.TXSize[i] * 0.8f));
        Colors(p.textColor);
        Ints(p.TXFont);
        Ints(p.TXAngle);
        Ints(p.TXExtraAngle);
        Ints(p.TXRefpos);
        for (int i = 0; i < 16 * p.NTX; i++) out.writeByte(p.TXName[i]);
        Bools(p.Holdxyz);
        Doubles(p.XYZLims);
        Bools(p.Jitter);
        Doubles(p.Legpos);
        Ints(p.Legends ? 1 : 0, p.Usersc[0], p.Usersc[1], p.Usersc[2]);
        Doubles(p.Xtick);
        Doubles(p.Ytick);
        Doubles(p.Ztick);
        Doubles(p.Rtick);
        Doubles(p.Xpower, p.Ypower, p.Zpower, p.Rpower);
        Ints(p.RightScale ? 1 : 0, p.RightStart, p.RightEnd, p.HoldAspect ? 1 : 0, 0);
        Doubles(p.XWIDTH, p.YWIDTH);
        // The three list lengths come first, then the entries of each list in turn.
        Ints(p.TXInfo.size(), p.TXText.size(), p.TXPos.size());
        for (Object info : p.TXInfo) Ints((int[]) info);
        for (Object text : p.TXText) {
            byte[] b = new byte[p.wTXText];
            java.util.Arrays.fill(b, (byte) ' ');
            // ISO-8859-1 gives one byte per character; the text is cut or space-padded to wTXText
            // bytes.
            byte[] s = ((String) text).getBytes("ISO-8859-1");
            System.arraycopy(s, 0, b, 0, Math.min(s.length, b.length));
            out.write(b);
        }
        for (Object o : p.TXPos) {
            int[] pos = (int[]) o;
            // The first three position ints are stored as (v - 500000) / 100000, so 550000 becomes
            // 0.5; the others go out as they are.
            for (int j = 0; j < p.wTXPos; j++) out.writeDouble(j < 3 ? (pos[j] - 500000) / 100000.0 : pos[j]);
        }
        Ints(p.nLPInfo);
        // Positions follow only when there is line info; then each row's last column goes out raw
        // and the others as axis fractions, on log axes after log10.
        if (p.nLPInfo > 0) {
            for (int j = 0; j < 3 * p.nLPInfo; j++) out.writeInt(p.LPInfo[j]);
            Ints(p.nLPPos);
            for (int k = 0; k < p.nLPPos; k++) {
                for (int a = 0; a < p.wLPPos - 1; a++) Data(p.LPPos[p.wLPPos * k + a], a, p.Logxyz[a] == 1);
                out.writeDouble(p.LPPos[p.wLPPos * k + p.wLPPos - 1]);
            }
        }
        Ints(p.nBLInfo);
        // The second entry of each block set is written one higher than it is held.
        for (int j = 0; j < p.nBLInfo; j++) Ints(p.BLInfo[2 * j], p.BLInfo[2 * j + 1] + 1);
        Ints(p.nBLPos);
        // Each block has four coordinates alternating x and y, so k % 2 picks the axis.
        for (int k = 0; k < 4 * p.nBLPos; k++) Data(p.BLPos[k], k % 2, false);
        // Each polygon goes out as a set of its own, with 4 points.
        Ints(p.currentPolygonSet);
        // Each polygon is written as a set of its own with its reference plus one.
        for (int j = 0; j < p.currentPolygonSet; j++) Ints(1, p.PGInfo[3 * j + 1] + 1);
        Ints(p.currentPolygonSet);
        for (int k = 0; k < 4 * p.currentPolygonSet; k++) {
            for (int a = 0; a < (p.Threed ? 3 : 2); a++) Data(p.PGPos[3 * k + a], a, false);
            // In 2-D, four zero doubles follow every fourth point, closing each polygon's record.
            if (!p.Threed && k % 4 == 3) Doubles(0, 0, 0, 0);
        }
    }

    void Data(double v, int axis, boolean log) throws IOException {
        if (log) v = Math.log10(v);
        // The value becomes a fraction of the axis: PC[2a] is subtracted and the result divided by
        // PC[2a+1].
        out.writeDouble((v - p.PC[2 * axis]) / p.PC[2 * axis + 1]);
    }

    void Ints(int... v) throws IOException {
        for (int x : v) out.writeInt(x);
    }

    void Bools(boolean... v) throws IOException {
        for (boolean b : v) out.writeInt(b ? 1 : 0);
    }

    void Doubles(double... v) throws IOException {
        for (double x : v) out.writeDouble(x);
    }

    void Colors(Color... v) throws IOException {
        // Only the 24 RGB bits are kept; alpha is masked off.
        for (Color c : v) out.writeInt(c.getRGB() & 0xFFFFFF);
    }
}
