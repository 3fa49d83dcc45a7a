/*
 * Exercises SGPlot on a 400 by 300 image: drawing line, block, polygon and slice sets, switching
 * between 3-D and 2-D, replacing a title, the view and unview pixel mapping, clipping,
 * nearest-point finding and crosshairs. Each test builds its plot through Plot and checks results
 * by reading back the image pixel at a data point's view position.
 */
package PelvoZo;

import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** SGPlot as a library caller uses it, then the rules its drawing and point finding rest on. */
class SGPlotTest {
    /**
     * Each test paints into this image through g, then reads pixels from it.
     */
    Preferences pref = new Preferences();
    BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
    Graphics g = image.getGraphics();

    SGPlot Plot() {
        SGPlot p = new SGPlot(pref, Color.black, -32768.0);
        p.Gron(false, false);
        p.SetWidth(400, 300);
        return p;
    }

    /**
     * Maps a data point to its pixel with view and returns the colour painted there.
     */
    int Color(SGPlot p, double x, double y) {
        int[] xy = new int[2];
        p.view(x, y, xy, true);
        return image.getRGB(xy[0], xy[1]);
    }

    @Test
    void DrawsLinesBlocksPolygonsAndSlices() {
        SGPlot p = Plot();
        p.SetNumLineSets(1);
        p.SetNumLines(2);
        // The third argument of AddLineSet marks the set as drawn with markers; a set given 0 has
        // none and its points cannot be found.
        p.AddLineSet(2, 1, 0);
        p.AddLine(0.1, 0.9, 0);
        p.AddLine(0.4, 0.9, 1);
        p.SetNumBlockSets(1);
        p.SetNumBlocks(1);
        // Fill references choose the colours read back below: block 2, polygon 4, slice 6 index
        // BFillcolor directly.
        p.AddBlockSet(1, 2);
        p.AddBlock(0.1, 0.1, 0.3, 0.3);
        p.SetNumPolygonSets(1);
        p.SetNumPolygonPoints(3);
        p.AddPolygonSet(3, 4, true);
        p.AddPolygonPoint(0.6, 0.1);
        p.AddPolygonPoint(0.9, 0.1);
        p.AddPolygonPoint(0.75, 0.4);
        p.SetNumSliceSets(1);
        p.SetNumSlices(1);
        p.AddSliceSet(1, 6);
        p.AddSlice(0, 90, 0, 40);
        Font legend = new Font("Dialog", Font.PLAIN, 12);
        // The legend text splits at the newline into one TXText entry per line.
        p.SetLegends("first\nsecond", g, legend, Color.black);
        assertEquals(List.of("first", "second"), p.TXText);
        p.Draw(g);

        assertEquals(pref.LColor[0].getRGB(), Color(p, 0.25, 0.9));
        assertEquals(pref.BFillcolor[2].getRGB(), Color(p, 0.2, 0.2));
        assertEquals(pref.BFillcolor[4].getRGB(), Color(p, 0.75, 0.2));
        assertEquals(pref.BFillcolor[6].getRGB(), Color(p, 0.55, 0.55));
        // Inside the pie's square but outside its quarter the background shows.
        assertEquals(pref.Backcolor.getRGB(), Color(p, 0.45, 0.45), "the pie is a quarter, upper right");
        assertSame(legend, p.textFont[11], "the caller's legend font is kept");
        // Changing TXSize and painting again must rebuild font 2 at the new size.
        p.TXSize[2] = 20;
        p.Draw(g);
        assertEquals(20, p.textFont[2].getSize(), "the others follow TXSize at each paint");
    }

    @Test
    void GronAfterAThreeDimensionalPlotStartsATwoDimensionalOne() {
        SGPlot p = Plot();
        p.Gron(true, false, false);
        // After a 3-D plot, a 2-D Gron must still draw the line across the middle.
        p.Gron(false, false, false);
        p.SetNumLineSets(1);
        p.SetNumLines(2);
        p.AddLineSet(2, 1, 0);
        p.AddLine(0.1, 0.5, 0);
        p.AddLine(0.9, 0.5, 1);
        p.Draw(g);
        assertEquals(pref.LColor[0].getRGB(), Color(p, 0.5, 0.5));
    }

    @Test
    void ReplaceTitleChangesOnlyThatTitle() {
        SGPlot p = Plot();
        p.SetTitle("Right", 4, null, Color.black);
        p.Wput("1.5", 6, 0.5, -0.1, 0);
        p.Wput("(X 1000)", 15, 1.1, 1.0, 0);
        p.Wput("Right", 15, 1.2, 0.5, 0);
        p.Wput("first", 12, 1.1, 0.5, 0);
        // Only the "Right" entry becomes "Left"; the tick label, the "(X 1000)" entry of the same
        // code 15 and the legend stay, and asking for title 6 changes nothing here.
        p.ReplaceTitle("Left", 5, false);
        p.ReplaceTitle("Legend", 6, false);
        assertEquals(List.of("1.5", "(X 1000)", "Left", "first"), p.TXText);
    }

    @Test
    void UnviewInvertsView() {
        SGPlot p = Plot();
        p.SetOrigin(10, 20);
        // The port spans the whole window and x has offset 100 and span 50, so x 100 and 150 map
        // to the port's two edges.
        p.PORT[0] = p.PORT[2] = 0;
        p.PORT[1] = p.PORT[3] = 1;
        p.PC[0] = 100;
        p.PC[1] = 50;
        double[] d = new double[2];
        int[] xy = new int[2];
        p.view(100, 0, xy, true);
        p.unview(xy, d, true);
        assertEquals(100, d[0], 1e-9);
        assertEquals(0, d[1], 1e-9);
        p.view(150, 1, xy, true);
        p.unview(xy, d, true);
        assertEquals(150, d[0], 1e-9);
        assertEquals(1, d[1], 1e-9);
        // Going from pixel to data and back must give the same pixel along a sloping line.
        for (int x = 0; x < 400; x += 7) {
            p.unview(new int[] {x, 300 - x / 2}, d, true);
            p.view(d[0], d[1], xy, true);
            assertArrayEquals(new int[] {x, 300 - x / 2}, xy);
        }
    }

    @Test
    void ClipKeepsCutsAndDropsSegments() {
        SGPlot p = Plot();
        double[] x = {0.2, 0.8}, y = {0.2, 0.8}, z = {0, 0};
        assertTrue(p.clip(x, y, z));
        assertArrayEquals(new double[] {0.2, 0.8}, x);

        x = new double[] {0.5, 1.5};
        y = new double[] {0.5, 0.5};
        // A segment leaving the right edge is cut at x = 1 with y kept.
        assertTrue(p.clip(x, y, z));
        assertEquals(1.0, x[1], 1e-5);
        assertEquals(0.5, y[1], 1e-9);

        x = new double[] {-0.5, 0.5};
        y = new double[] {0, 1};
        // From (-0.5, 0) to (0.5, 1) the line crosses x = 0 half way, so the cut gives y = 0.5.
        assertTrue(p.clip(x, y, z));
        assertEquals(0.0, x[0], 1e-5);
        assertEquals(0.5, y[0], 1e-5);

        // Segments wholly off one side are dropped and return false.
        assertFalse(p.clip(new double[] {1.2, 1.5}, new double[] {0.1, 0.9}, z));
        assertFalse(p.clip(new double[] {0.1, 0.9}, new double[] {-0.3, -0.1}, z));

        // clippoint returns true for a point outside; z is ignored in 2-D, and 1.0000001 still
        // counts as inside.
        assertFalse(p.clippoint(0.5, 0.5, 9));
        assertFalse(p.clippoint(1.0000001, 0, 0));
        assertTrue(p.clippoint(1.01, 0.5, 0));
        assertTrue(p.clippoint(0.5, -0.01, 0));
        p.Threed = true;
        assertTrue(p.clippoint(0.5, 0.5, 1.5));
    }

    @Test
    void FindPointTakesTheNearestWithinThreePixels() {
        SGPlot p = Plot();
        p.SetNumLineSets(2);
        p.SetNumLines(4);
        p.AddLineSet(3, 1, 1);
        p.AddLineSet(1, 1, 0);
        p.AddLine(0.5, 0.5, 0);
        // 0.013 of the width is exactly 3 pixels from the first point.
        p.AddLine(0.513, 0.5, 1);
        p.AddLine(0.3, 0.3, -1);
        p.AddLine(0.7, 0.7, 3);
        int[] a = new int[2], b = new int[2];
        p.view(0.5, 0.5, a, true);
        p.view(0.513, 0.5, b, true);
        assertEquals(3, b[0] - a[0]);
        double[] loc = new double[3];
        assertEquals(0, p.FindPoint(a[0] + 1, a[1], loc));
        assertEquals(0.5, loc[0]);
        // From (+2, +2) the first point is about 2.83 pixels away and the second about 2.24, so
        // the nearer one, row 1, is taken.
        assertEquals(1, p.FindPoint(a[0] + 2, a[1] + 2, loc));
        assertEquals(0.513, loc[0]);
        // At exactly 3 pixels nothing is found, and loc is filled with the missing code.
        assertEquals(-1, p.FindPoint(a[0] - 3, a[1], loc));
        assertEquals(-32768.0, loc[0]);
        p.view(0.3, 0.3, a, true);
        assertEquals(-1, p.FindPoint(a[0], a[1], loc), "negative codes are not identifiable");
        p.view(0.7, 0.7, a, true);
        assertEquals(-1, p.FindPoint(a[0], a[1], loc), "a set without markers is not identifiable");
    }

    @Test
    void FindPointOnALogAxis() {
        SGPlot p = Plot();
        p.Setaxis(2, 1, 1000, 'N', false, true);
        p.SetNumLineSets(1);
        p.SetNumLines(1);
        p.AddLineSet(1, 0, 1);
        p.AddLine(0.5, 100, 0);
        int[] xy = new int[2];
        // On a log axis view takes log10 of the value, 2 for 100, while FindPoint reports 100 back
        // in data units.
        p.view(0.5, 2, xy, true);
        double[] loc = new double[3];
        assertEquals(0, p.FindPoint(xy[0], xy[1], loc));
        assertEquals(100, loc[1]);
    }

    @Test
    void CrosshairsEraseTheLastOnes() {
        SGPlot p = Plot();
        p.SetOrigin(0, 0);
        g.setColor(Color.white);
        g.fillRect(0, 0, 400, 300);
        int corner = image.getRGB(0, 0);
        // With no earlier crosshairs the first call erases nothing.
        p.DrawCrosshairs(g, new double[] {0.25, 0.5});
        assertEquals(corner, image.getRGB(0, 0), "nothing is erased on the first call");
        int[] xy = new int[2];
        p.view(0.25, 0.5, xy, true);
        // crosshairs[1] keeps the y pixel of the horizontal line and crosshairs[4] the x pixel of
        // the vertical one.
        assertEquals(xy[1], p.crosshairs[1]);
        assertEquals(xy[0], p.crosshairs[4]);
        assertEquals(pref.crosshairsColor.getRGB(), image.getRGB(xy[0], xy[1] + 5));
        assertEquals(pref.crosshairsColor.getRGB(), image.getRGB(xy[0] + 5, xy[1]));
        // y = 2 is outside the range, so the old lines are painted back to the background and
        // crosshairs[0] holds -32768 for no horizontal line.
        p.DrawCrosshairs(g, new double[] {0.75, 2});
        assertEquals(corner, image.getRGB(xy[0], xy[1] + 5));
        assertEquals(corner, image.getRGB(xy[0] + 5, xy[1]));
        assertEquals(-32768, p.crosshairs[0], "outside the y range no horizontal line");
    }
}
