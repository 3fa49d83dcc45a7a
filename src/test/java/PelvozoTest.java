/*
 * Runs the pelvozo applet as a host would: plot files are written by PlotFileWriter into a
 * temporary folder, the applet gets a stub serving its parameters and that folder as its base,
 * sits in an undisplayed Frame, runs init on the event thread and paints into images. The tests
 * check the loaded data and drawing, picking a clicked row, locating the cursor with crosshairs,
 * turning a 3-D view with the buttons, and reloading the file on a timer thread that stop ends.
 */
import PelvoZo.Misc;
import PelvoZo.PlotFileWriter;
import PelvoZo.Preferences;
import PelvoZo.SGPlot;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Button;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** The applet's jobs, driven as its host drives it: a stub, a Frame, init(), start(), stop(). */
class PelvozoTest {
    /**
     * JUnit makes a new folder for each test, and the stub serves it as document and code base.
     */
    @TempDir
    File dir;
    Frame frame;

    @AfterEach
    void Close() {
        // Each test's frame is disposed so its native resources do not pile up.
        if (frame != null) frame.dispose();
    }

    void WriteFile(String name, boolean threed, String title, int... codes) throws Exception {
        SGPlot p = PlotFileWriter.Sample(new Preferences(), threed, title, codes);
        p.viewpt[0] = 40;
        // The view angle of 40 is set before writing, so the file holds 40, 20 and not the
        // Preferences 30, 20.
        p.viewpoint(p.viewpt);
        // Written aside, then moved in place, so a timed reload never reads half a file.
        File part = new File(dir, name + ".part");
        PlotFileWriter.Write(p, new Preferences(), Color.lightGray, part);
        Files.move(part.toPath(), new File(dir, name).toPath(), StandardCopyOption.ATOMIC_MOVE);
    }

    pelvozo Start(String file, String update) throws Exception {
        pelvozo applet = new pelvozo();
        // Map.of gives an immutable map, so it is copied before the optional update entry is
        // added.
        Map<String, String> params = new HashMap<>(Map.of("file", file, "width", "600", "height", "400"));
        if (update != null) params.put("update", update);
        URL base = dir.toURI().toURL();
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return base; }
            public URL getCodeBase() { return base; }
            public String getParameter(String name) { return params.get(name); }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
        });
        frame = new Frame();
        frame.add(applet);
        // addNotify creates the native peers without showing the frame.
        frame.addNotify();
        // invokeAndWait returns only once init has finished on the event thread.
        EventQueue.invokeAndWait(applet::init);
        Paint(applet);
        return applet;
    }

    static BufferedImage Paint(pelvozo applet) throws Exception {
        BufferedImage image = new BufferedImage(800, 400, BufferedImage.TYPE_INT_RGB);
        EventQueue.invokeAndWait(() -> applet.paint(image.getGraphics()));
        return image;
    }

    static int[] Pixel(SGPlot p, int row) {
        int[] xy = new int[2];
        // Row i's x and y lie at the start of its wLPPos-wide stretch of LPPos.
        p.view(p.LPPos[row * p.wLPPos], p.LPPos[1 + row * p.wLPPos], xy, true);
        return xy;
    }

    @Test
    void ShowsThePlotFile() throws Exception {
        WriteFile("a.plt", false, "Sales", 0, 1, 2, 3, 4);
        pelvozo applet = Start("a.plt", null);
        SGPlot p = applet.m_p;
        assertEquals(5, p.nLPPos);
        assertEquals(2.5, p.LPPos[3], 1e-9);
        assertEquals(11.0, p.LPPos[4], 1e-9);
        assertTrue(p.TXText.contains("Sales"));
        BufferedImage image = Paint(applet);
        Preferences pref = new Preferences();
        int[] xy = new int[2];
        p.view(5, 25, xy, true);
        assertEquals(pref.Backcolor.getRGB(), image.getRGB(xy[0] + 3, xy[1] + 40));
        int[] point = Pixel(p, 2);
        // The top edge of a square marker, then the line half way to the next point.
        assertEquals(pref.PColor[0].getRGB(), image.getRGB(point[0] - 2, point[1] - pref.Pointsize));
        int[] next = Pixel(p, 3);
        // The middle pixel of the line can fall a pixel off after integer halving, so Near checks
        // the 3x3 square around it.
        assertTrue(Near(image, (point[0] + next[0]) / 2, (point[1] + next[1]) / 2, pref.LColor[0]));
        p.view(2.2, 4, xy, true);
        assertEquals(pref.BFillcolor[3].getRGB(), image.getRGB(xy[0], xy[1]));
        p.view(4.3, 42, xy, true);
        assertEquals(pref.BFillcolor[5].getRGB(), image.getRGB(xy[0], xy[1]));
    }

    static boolean Near(BufferedImage image, int x, int y, Color c) {
        for (int i = -1; i <= 1; i++)
            for (int j = -1; j <= 1; j++) if (image.getRGB(x + i, y + j) == c.getRGB()) return true;
        return false;
    }

    @Test
    void IdentifiesTheClickedRow() throws Exception {
        WriteFile("a.plt", false, "Sales", 0, 1, 2, 3, 4);
        pelvozo applet = Start("a.plt", null);
        SGPlot p = applet.m_p;
        int[] xy = Pixel(p, 3);
        // A click 2 pixels right and 1 up of row 3 selects it; the message counts rows from 1, and
        // Y uses the one-decimal axis, giving "23.0".
        applet.processMousePress(xy[0] + 2, xy[1] - 1);
        assertEquals(3, p.litrow);
        assertEquals(3, p.messageLines);
        assertEquals("Row: 4", p.lastMessage[0]);
        assertEquals("X: " + new Misc().ConvertToGeneral(5.5, 'N', -32768.0, 6), p.lastMessage[1]);
        assertEquals("Y: 23.0", p.lastMessage[2]);

        // 30 pixels away nothing is picked, so litrow is -1 and the messages clear.
        applet.processMousePress(xy[0] + 30, xy[1] + 30);
        assertEquals(-1, p.litrow);
        assertEquals(0, p.messageLines);
    }

    @Test
    void LocatesTheCursor() throws Exception {
        WriteFile("a.plt", false, "Sales", 0, 1, 2, 3, 4);
        pelvozo applet = Start("a.plt", null);
        SGPlot p = applet.m_p;
        applet.processMousePress(Pixel(p, 1)[0], Pixel(p, 1)[1]);
        applet.radio2.setState(true);
        // Checkbox.setState fires no ItemEvent, so the listener is called by hand to switch to
        // locating.
        applet.radio2.getItemListeners()[0].itemStateChanged(
                new ItemEvent(applet.radio2, ItemEvent.ITEM_STATE_CHANGED, applet.radio2, ItemEvent.SELECTED));

        int[] xy = new int[2];
        p.view(2.5, 30, xy, true);
        applet.processMousePress(xy[0], xy[1]);
        // The location comes back through pixels, so it is only near the clicked value.
        assertEquals(2.5, applet.lastCursorLocation[0], 0.05);
        assertEquals(30, applet.lastCursorLocation[1], 0.2);
        assertEquals(2, p.messageLines);
        assertEquals("X: " + new Misc().ConvertToGeneral(applet.lastCursorLocation[0], 'N', -32768.0, 6), p.lastMessage[0]);
        assertEquals("Y: " + new Misc().ConvertToGeneral(applet.lastCursorLocation[1], '1', -32768.0, 6), p.lastMessage[1]);
        assertEquals(xy[1], p.crosshairs[1]);
        assertEquals(xy[0], p.crosshairs[4]);

        // A file whose points all have negative codes has nothing to pick, and the applet starts
        // in locating mode with crosshairs.
        WriteFile("b.plt", false, "Sales", -1, -2, -3);
        pelvozo locating = Start("b.plt", null);
        assertTrue(locating.radio2.getState());
        assertTrue(locating.drawCrosshairsOnMouseDown);
    }

    @Test
    void TurnsTheThreeDimensionalView() throws Exception {
        WriteFile("c.plt", true, "Cube", 0, 1, 2, 3, 4);
        pelvozo applet = Start("c.plt", null);
        assertFalse(applet.radio1.isVisible());
        assertTrue(applet.buttonleft.isVisible() && applet.buttondefault.isVisible());
        int[] v = applet.m_p.viewpt;
        assertArrayEquals(new int[] {40, 20}, v);
        // Each press turns by 5 degrees: left 40 to 45, right twice to 35, down 20 to 25, up twice
        // to 15, and default returns to the file's 40, 20.
        Press(applet, applet.buttonleft);
        assertEquals(45, v[0]);
        Press(applet, applet.buttonright);
        Press(applet, applet.buttonright);
        assertEquals(35, v[0]);
        Press(applet, applet.buttondown);
        assertEquals(25, v[1]);
        Press(applet, applet.buttonup);
        Press(applet, applet.buttonup);
        assertEquals(15, v[1]);
        Press(applet, applet.buttondefault);
        assertArrayEquals(new int[] {40, 20}, v);
    }

    static void Press(pelvozo applet, Button button) {
        // The first listener is called directly, without going through the event queue.
        button.getActionListeners()[0].actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, ""));
    }

    @Test
    void ReadsTheFileAgainOnItsTimer() throws Exception {
        WriteFile("a.plt", false, "Before", 0, 1, 2);
        // The update parameter "1" sets up the timed reload, and start begins it.
        pelvozo applet = Start("a.plt", "1");
        applet.start();
        WriteFile("a.plt", false, "After", 0, 1, 2, 3);
        // Polls for up to five seconds until the new title appears.
        for (int i = 0; i < 50 && !applet.m_p.TXText.contains("After"); i++) Thread.sleep(100);
        assertEquals(4, applet.m_p.nLPPos);
        // The thread is kept before stop, then joined for up to two seconds to prove it ended.
        Thread thread = applet.m_updateThread;
        applet.stop();
        thread.join(2000);
        assertFalse(thread.isAlive());
    }
}
