package PelvoZo;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

/**
 * The plot preferences shared by the applet and SGPlot: colours, fill and point tables, frame,
 * grid and tick settings, margins, view angles and where the click messages go. SetFirstDefaults
 * copies them into a new plot, and createPlot overwrites the colours and tables a file holds.
 */
public class Preferences implements Serializable {

/**
 * Preferences is Serializable, so renaming, retyping or removing any of these fields changes the
 * serialized form.
 */
public Color Backcolor = Color.white;
public Color Gridcolor = Color.lightGray;
public Color Axiscolor = Color.black;
public Color Textcolor = Color.black;
public Color messageColor = Color.black;
public Color crosshairsColor = Color.blue;
public Color highlightColor = Color.red;

// Fill references are capped at 20 and index these tables directly, so they hold 21 entries; line
// and point references 1..20 index ref-1.
public Color[] BFillcolor = new Color[21];
public Color[] BOutcolor = new Color[21];
public int[] BFilltype = new int[21];
public Color[] LColor = new Color[20];
public Color[] PColor = new Color[20];
public int[] PType = new int[20];
public int Pointsize = 3;

public int Frameon = 1;
public boolean Border = true;
public boolean Paintbackground = true;
public boolean Displayblackandwhite = false;
public int Gridtype = 3;
public int Gridwidth = 1;
public int Ticdirection = 1;
public double Ticgap = 2.0;
public double Ticlgth = 2.0;

// Margins in percent of the plot area; the left one leaves room for the y tick labels and title,
// the right one a column for the click messages.
public double leftMargin = 16.0;
public double rightMargin = 25.0;
public double bottomMargin = 12.0;
public double topMargin = 10.0;

public int horizontalViewAngle = 30;
public int verticalViewAngle = 20;

// Fractions of the data area, as SGPlot.view takes them: right of the frame, near its top.
public double legendHorizontalPosition = 1.05;
public double legendVerticalPosition = 0.5;
public double messageHorizontalLocation = 1.05;
public double messageVerticalLocation = 0.9;
public Font messageFont = new Font("Dialog", Font.PLAIN, 12);

public Preferences() {
  // Ten colours that every table cycles through, so references i and i+10 share a colour.
  Color[] palette = {Color.blue, Color.red, new Color(0, 128, 0), Color.magenta, Color.orange,
      Color.cyan, Color.darkGray, Color.pink, new Color(128, 0, 128), new Color(128, 128, 0)};
  for (int i = 0; i < 21; i++) {
    // Fill entries 0..20 take palette[i % 10]; entry 20 gets the same colour as entry 0.
    BFillcolor[i] = palette[i % 10];
    BOutcolor[i] = Color.black;
    BFilltype[i] = 1;
  }
  for (int i = 0; i < 20; i++) {
    LColor[i] = palette[i % 10];
    PColor[i] = palette[i % 10];
    // Point types run 1..10 and then repeat.
    PType[i] = 1 + i % 10;
  }
}
}
