/*
 * Reads a binary plot description from a URL relative to the applet's code base, loads it into an
 * SGPlot and a Preferences object, and draws it. init reads the applet parameters and lays out the
 * controls in a strip right of the plot area: radio buttons for two-D plots, arrow buttons for
 * three-D ones. It then calls createPlot, which decodes the stream in a fixed field order. update
 * rebuilds the plot before every paint. Mouse presses and drags go to processMousePress, which
 * either identifies the nearest point or reports cursor coordinates, depending on mode flags set
 * by setRadio1 and setRadio2. When the update parameter is given, a background thread clears and
 * repaints every that many seconds.
 */
import PelvoZo.Misc;
import PelvoZo.Preferences;
import PelvoZo.SGPlot;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.URL;

public class pelvozo extends Applet
   implements Runnable {   

    
    /**
     * Background thread started by start(); null when none is running, so start() never launches a
     * second one and stop() knows whether there is one to end.
     */
    Thread          m_updateThread = null; 
    /**
     * Rebuilt as a new object on every update call; handlers read whichever plot is current.
     */
    SGPlot     m_p=null;
    Preferences m_pref=new Preferences();
  Misc m_misc=new Misc();
    /**
     * Both mouse adapters forward pixel positions to processMousePress.
     */
    SymMouse aSymMouse = new SymMouse(this);
    SymMouseMotion aSymMouseMotion = new SymMouseMotion(this);
    /**
     * Mode flags for identify mode (highlight point, row message) and locate mode (crosshairs,
     * coordinate message), switched together by setRadio1 and setRadio2.
     */
    boolean highlightPointOnMouseClick=true;
    boolean drawCrosshairsOnMouseDown=false;
    boolean showPointClickedMessage=true;
    boolean showCrosshairsMessage=false;

    /**
     * Row index returned by FindPoint, or -1 when no point was found.
     */
    int lastPointClicked=-1;
    double[] lastPointClickedLocation=new double[3];
    double[] lastCursorLocation=new double[2];

    /**
     * Optional per-row labels printed under the row number in identify mode, each only when
     * non-null and long enough to cover the clicked row.
     */
    String[] userID1=null;
    String[] userID2=null;
    String userIDLabel1="";
    String userIDLabel2="";
    CheckboxGroup group1;        
    Checkbox	radio1;
    Checkbox	radio2;
    Button buttondefault;
    Button buttonup;
    Button buttondown;
    Button buttonleft;
    Button buttonright;

	 /**
	  * Size of the plot area; every control is positioned relative to m_appwidth so it sits just
	  * right of the plot.
	  */
	 public int m_appwidth=600; 
	 public int m_appheight=400; 
    public String m_file=""; 
    /**
     * Refresh interval in seconds; the default -32768 makes run() return at once, so there is no
     * timed refresh.
     */
    public int m_update=-32768;
    private final String PARAM_width = "width";
    private final String PARAM_height = "height";
    private final String PARAM_file = "file";
    private final String PARAM_update = "update";
    /**
     * Toggled between 0 and plus or minus 1 by the arrow buttons and reset to 0 by the X button.
     */
    public int m_leftright=0;
    public int m_updown=0;
    /**
     * Viewpoint as read from the file, restored by the X button.
     */
    int[] firstviewpt= new int[2];

    public String[][] getParameterInfo() {

        String[][] info = {
			{PARAM_width, "int", "width"},
			{PARAM_height, "int", "height"},
			{PARAM_file, "String", "file"},
            {PARAM_update, "int", "update"},
        };
        return info;
    }
    /**
     * Parameters are read before the controls are built because m_appwidth positions them, and the
     * controls exist before createPlot because loading may change radio states and show the arrow
     * pad.
     */
    public void init() {

		setLayout(null);
        addNotify();
		Dimension d = new Dimension();
		// The applet's own width stays 800 whatever the width parameter says, while its height
		// follows the parameter.
		d.width = 800;
        String param = getParameter(PARAM_width);
		if (param!=null)
			m_appwidth=Integer.parseInt(param);
        param = getParameter(PARAM_height);
		if (param!=null)
			m_appheight=Integer.parseInt(param);
		d.height = m_appheight;
		setSize(d);
        param = getParameter(PARAM_file);
		if (param!=null)
			m_file=param;
            param = getParameter(PARAM_update);
        if (param!=null)
            m_update=Integer.parseInt(param);
		
		// The file parameter is relative, so it is prefixed with the code base; with no file
		// parameter the URL is the code base itself.
		m_file=getCodeBase()+m_file;
        addMouseListener(aSymMouse);
        addMouseMotionListener(aSymMouseMotion);

		    // -32768.0 marks "no point or cursor yet" and matches the missing-value code passed to
		    // SGPlot in createPlot.
		    lastPointClickedLocation[0]=-32768.0;
	    	lastPointClickedLocation[1]=-32768.0;
			lastPointClickedLocation[2]=-32768.0;
			lastCursorLocation[0]=-32768.0;
			lastCursorLocation[1]=-32768.0;
    group1 = new CheckboxGroup();
    radio1 = new Checkbox("Identify", group1, false);
        radio1.reshape(m_appwidth+5,90,60,25);
		add(radio1);
    radio2 = new Checkbox("Locate", group1, false);
        radio2.reshape(m_appwidth+5,120,60,25);
        add(radio2);
    // Identify mode is the starting mode; createPlot switches to locate mode when the file has no
    // locatable points.
    radio1.setState(true);
    Item itemListener = new Item();
    radio1.addItemListener(itemListener);
    radio2.addItemListener(itemListener);
  Action actionListener = new Action();
    // Arrow pad: 20x20 buttons form a cross around X at (start+30, 55), with left at x+10, right
    // at x+50, up at y 35 and down at y 75.
    int start = m_appwidth;
            buttonleft=new Button();
        buttonleft.reshape(start+10,55,20,20);
        buttonleft.addActionListener(actionListener);
        add(buttonleft);
            buttonright=new Button();
        buttonright.reshape(start+50,55,20,20);
        buttonright.addActionListener(actionListener);
        add(buttonright);
            buttonup=new Button();
        buttonup.reshape(start+30,35,20,20);
        buttonup.addActionListener(actionListener);
        add(buttonup);
            buttondown=new Button();
        buttondown.reshape(start+30,75,20,20);
        buttondown.addActionListener(actionListener);
        add(buttondown);
            buttondefault=new Button("X");
        buttondefault.reshape(start+30,55,20,20);
        buttondefault.addActionListener(actionListener);
        add(buttondefault);
        // The pad stays hidden and disabled until createPlot finds a three-D plot.
        buttondown.hide();
        buttonup.hide();
        buttonleft.hide();
        buttonright.hide();
        buttondefault.hide();
        buttondown.disable();
        buttonup.disable();
        buttonleft.disable();
        buttonright.disable();
        buttondefault.disable();
		createPlot();
    }
    
/**
 * The X button restores the file's viewpoint; each arrow shifts the viewpoint by 5 and redraws.
 */
class Action implements ActionListener {
  public void actionPerformed(ActionEvent event) {
    Object object = event.getSource();
    if(object == buttondefault) {
        m_leftright=0;
        m_updown=0;
        // The angles go into m_pref first, and setNewViewpoint then copies them into m_p.viewpt
        // and applies them.
        setHorizontalViewAngle(firstviewpt[0]);
	    setVerticalViewAngle(firstviewpt[1]);
	    setNewViewpoint();
	    ClearScreen();
    	Graphics g=getGraphics();
		m_p.Draw(g);
		g.dispose();
    }
    // X is also a Button, so it enters this block too; no arrow branch matches it, but start()
    // still runs.
    if(object instanceof Button) {
        if (object == buttonleft){
            // Pressing left twice returns m_leftright to 0, while pressing right after left sets
            // it to -1.
            if (m_leftright==1) m_leftright=0; else m_leftright=1;
            // Left adds 5 to the horizontal angle (30 becomes 35) and right subtracts 5;
            // viewpoint() must be called for the plot to use the new angle.
            m_p.viewpt[0]+=5;m_p.viewpoint(m_p.viewpt);
	        ClearScreen();
            Graphics g=getGraphics();
		    m_p.Draw(g);
		    g.dispose();
        } else if (object == buttonright){
             if (m_leftright==-1) m_leftright=0; else m_leftright=-1;
             m_p.viewpt[0]-=5;m_p.viewpoint(m_p.viewpt);
	         ClearScreen();
             Graphics g=getGraphics();
		     m_p.Draw(g);
		     g.dispose();
        } else if (object == buttondown){
             // Down adds 5 to the vertical angle and up subtracts 5.
             if (m_updown==1) m_updown=0; else m_updown=1;
             m_p.viewpt[1]+=5;m_p.viewpoint(m_p.viewpt);
	         ClearScreen();
             Graphics g=getGraphics();
		     m_p.Draw(g);
		     g.dispose();
        } else if (object == buttonup){
              if (m_updown==-1) m_updown=0; else m_updown=-1;
              m_p.viewpt[1]-=5;m_p.viewpoint(m_p.viewpt);
	          ClearScreen();
              Graphics g=getGraphics();
		      m_p.Draw(g);
		      g.dispose();
        }     
       // start() creates a thread only if none exists, so repeated clicks do not start more
       // threads.
       start();
    }

  } // end action performed
}

/**
 * Switching mode first erases the last message by redrawing it in the background colour, then
 * clears the other mode's marks.
 */
class Item implements ItemListener {
  public void itemStateChanged(ItemEvent event) {
    Object object = event.getSource();
    if(object == radio1) {
      setRadio1();
        Graphics g=getGraphics();
        // The message font and position must match processMousePress exactly, or traces of the old
        // text remain.
        g.setColor(getBackground());
        g.setFont(m_pref.messageFont);
        FontMetrics m_fm = g.getFontMetrics();
        int height=m_fm.getHeight();
        int[] xy=new int[2];
        m_p.view(m_pref.messageHorizontalLocation,m_pref.messageVerticalLocation,xy,false);
            for (int i=0;i<m_p.messageLines;i++){
                int k=m_p.lastMessage[i].length();
                if (k!=0) g.drawString(m_p.lastMessage[i],xy[0],xy[1]+(int)(1.2*i*height));
            }
            // DrawCrosshairs is called with both coordinates set to the missing-value code.
            double[] loc=new double[2];loc[0]=m_p.missingValueCode;loc[1]=m_p.missingValueCode;
        m_p.DrawCrosshairs(g,loc);
        g.dispose();
    } else if(object == radio2) {
      setRadio2();
        Graphics g=getGraphics();
        g.setColor(getBackground());
        g.setFont(m_pref.messageFont);
        FontMetrics m_fm = g.getFontMetrics();
        int height=m_fm.getHeight();
        int[] xy=new int[2];
        m_p.view(m_pref.messageHorizontalLocation,m_pref.messageVerticalLocation,xy,false);
            for (int i=0;i<m_p.messageLines;i++){
                int k=m_p.lastMessage[i].length();
                if (k!=0) g.drawString(m_p.lastMessage[i],xy[0],xy[1]+(int)(1.2*i*height));
            }
            // litrow is -1 when no point is lit; otherwise LightPoint with false turns the
            // highlight off.
            if (m_p.litrow!=-1) m_p.LightPoint(g,m_p.litrow,false);
        g.dispose();
    }

  } // end item state changed
} // end class item
  public void paint(Graphics g) {	
            // SetWidth runs before Draw so the plot always uses the current plot-area size.
            m_p.SetWidth(m_appwidth,m_appheight);
            m_p.Draw(g);
  }

 /**
  * repaint reaches here, so every repaint, including the timed one in run, re-reads the file and
  * picks up changes to it.
  */
 public void update(Graphics g) {
     createPlot();
     paint(g);
 }
 
 /**
  * The reads must follow the writer's field order exactly; adding or removing one read shifts
  * every later field.
  */
 protected void createPlot() {
boolean useDefaultFonts=false;
// -32768.0 is the missing-value code used throughout the plot.
m_p=new SGPlot(m_pref,getForeground(),-32768.0);
  // Paired with Groff at the end, which runs after an IOException as well.
  m_p.Gron(useDefaultFonts,m_pref.Displayblackandwhite);
  BufferedInputStream fs=null;
  char[] buff=new char[80];
        try {
                URL m_URL=new URL(m_file);
                fs=new BufferedInputStream (m_URL.openStream());
                DataInputStream in = new DataInputStream (fs);

                // Four header bytes, then a version int.
                for (int i=0;i<4;i++){
                    buff[i]=(char)in.readByte();
				}
				buff[4]=0;
				int iversion=in.readInt();
				
				// Colours are packed RGB ints; false ignores any alpha bits.
				Color cc=new Color(in.readInt(),false);
				setBackground(cc);
				m_pref.Backcolor=new Color(in.readInt(),false);
				int xsize=	in.readInt();
				int ysize=	in.readInt();
				int k;
				for (int i=0;i<25;i++)
				{
					m_p.AXInfo[i]=in.readInt();
				}
				m_p.Frameon=in.readInt();
				m_p.Gridtype=in.readInt();
				for (int i=0;i<4;i++)
				{
					m_p.Axistype[i]=(char)in.readByte();
				}
				m_pref.Gridcolor=new Color(in.readInt(),false);
				k=in.readInt();
				// Booleans are stored as ints, and any nonzero value means true.
				if (k==0) m_p.Threed=false; else m_p.Threed=true;
				// Stored in thousandths, so 25 becomes 0.025.
				m_p.Ticgap=in.readInt()/1000.0;
				m_p.Ticlgth=in.readInt()/1000.0;
				m_p.Gridwidth=in.readInt();
				for (int i=0;i<4;i++)
				{
					m_p.Logxyz[i]=in.readInt();
				}
				// Only the first of the three axis colours is kept; the other two are read and
				// discarded.
				for (int i=0;i<3;i++)
				{
					if (i==0)
					{
						m_pref.Axiscolor=new Color(in.readInt(),false);
					}
					else
					{
						k=in.readInt();
					}
				}
				for (int i=0;i<3;i++)
				{
					m_p.AXStyle[i]=in.readInt();
				}
				for (int i=0;i<3;i++)
				{
					k=in.readInt();
					if (k==0)
						m_p.AXMinor[i]=false;
					else
						m_p.AXMinor[i]=true;
				}
				for (int i=0;i<4;i++)
				{
					k=in.readInt();
					if (k==0)
						m_p.AXPower[i]=false;
					else
						m_p.AXPower[i]=true;
				}
				m_p.Axiswidth=in.readInt();
				for (int i=0;i<7;i++)
				{
					m_p.VPT[i]=in.readDouble();
				}
				for (int i=0;i<2;i++)
				{
					m_p.viewpt[i]=in.readInt();
				}
                firstviewpt[0]=m_p.viewpt[0];
                firstviewpt[1]=m_p.viewpt[1];
				                          // Six ints are read and discarded to reach the scale
				                          // data.
				                          k=in.readInt();														k=in.readInt();
				for (int i=0;i<4;i++)	{ k=in.readInt();}
				
				// PC holds offset and scale pairs: a stored value v on axis x becomes
				// PC[0]+PC[1]*v, and likewise PC[2..3] for y and PC[4..5] for z.
				for (int i=0;i<8;i++)	m_p.PC[i]=in.readDouble();

				for (int i=0;i<16;i++)	m_p.LastScale[i]= in.readDouble();

				for (int i=0;i<4;i++)	m_p.PORT[i]=in.readDouble();

                // NBL, NLP and NTX are table sizes taken from SGPlot, and the file must hold
                // exactly that many entries for each table.
                for (int i=0;i<m_p.NBL;i++)	m_pref.BFilltype[i]=in.readInt();
				
				for (int i=0;i<m_p.NBL;i++)	m_pref.BFillcolor[i]=new Color(in.readInt(),false);
				   
				for (int i=0;i<m_p.NBL;i++)	m_pref.BOutcolor[i]=new Color(in.readInt(),false);
				   																
				for (int i=0;i<m_p.NBL;i++)	k=in.readInt();														
				   
				for (int i=0;i<m_p.NLP;i++)	k=in.readInt();														
				   
				for (int i=0;i<m_p.NLP;i++)	k=in.readInt();														
				   
				for (int i=0;i<m_p.NLP;i++)	m_pref.LColor[i]=new Color(in.readInt(),false);

				for (int i=0;i<m_p.NLP;i++)	m_pref.PType[i]=in.readInt();
				
				// Only the first point size is kept.
				for (int i=0;i<m_p.NLP;i++)	if (i==0) m_pref.Pointsize=in.readInt(); else k=in.readInt();
				
				for (int i=0;i<m_p.NLP;i++)	m_pref.PColor[i]=new Color(in.readInt(),false);
				
				// Sizes are scaled by 5/4 in integer arithmetic, so 12 becomes 15 and 10 becomes
				// 12.
				for (int i=0;i<m_p.NTX;i++)	m_p.TXSize[i]=(5*in.readInt())/4;
				
				for (int i=0;i<m_p.NTX;i++){
					if (i==0) {m_pref.Textcolor=new Color(in.readInt(),false);m_p.textColor[i]=m_pref.Textcolor;
						} else
						{m_p.textColor[i]=new Color(in.readInt(),false);}
						}
				
				for (int i=0;i<m_p.NTX;i++)	m_p.TXFont[i]=in.readInt();
				
				for (int i=0;i<m_p.NTX;i++)	m_p.TXAngle[i]=in.readInt();
				
				m_p.TXExtraAngle=in.readInt();
				for (int i=0;i<m_p.NTX;i++)	m_p.TXRefpos[i]=in.readInt();
				
				// Each text slot holds 16 single-byte characters.
				for (int i=0;i<(16*m_p.NTX);i++) m_p.TXName[i]=(char)in.readByte();
				
				for (int i=0;i<4;i++){
					k=in.readInt();
					if (k==0) m_p.Holdxyz[i]=false; else m_p.Holdxyz[i]=true; 
				}
				
				for (int i=0;i<8;i++)	m_p.XYZLims[i]=in.readDouble();
				
				for (int i=0;i<3;i++){
					k=in.readInt();
					if (k==0) m_p.Jitter[i]=false; else m_p.Jitter[i]=true; 
				}
				
				for (int i=0;i<4;i++)	m_p.Legpos[i]=in.readDouble();
				
				k=in.readInt();
				if (k==0) m_p.Legends=false; else m_p.Legends=true; 
				
				for (int i=0;i<3;i++)	m_p.Usersc[i]=in.readInt();
				
				
				for (int i=0;i<m_p.MAXTICKS+1;i++)	m_p.Xtick[i]=in.readDouble();
				
				for (int i=0;i<m_p.MAXTICKS+1;i++)	m_p.Ytick[i]=in.readDouble();
				
				for (int i=0;i<m_p.MAXTICKS+1;i++)	m_p.Ztick[i]=in.readDouble();
				
				for (int i=0;i<m_p.MAXTICKS+1;i++)	m_p.Rtick[i]=in.readDouble();
				
				m_p.Xpower=in.readDouble();
				m_p.Ypower=in.readDouble();
				m_p.Zpower=in.readDouble();
				m_p.Rpower=in.readDouble();
					
				k=in.readInt();
				if (k==0) m_p.RightScale=false; else m_p.RightScale=true; 
				
				m_p.RightStart=in.readInt();
				m_p.RightEnd=in.readInt();
               
				k= in.readInt();
				if (k==0) m_p.HoldAspect=false; else m_p.HoldAspect=true; 
				
				int HoldSC= in.readInt();							//not used in applets
				
				double origxsize=in.readDouble();
				double origysize=in.readDouble();

				m_p.nTXInfo=in.readInt();						//number of annotation elements
				int nTXText=in.readInt();						//number of annotation text
				m_p.nTXPos=in.readInt();						//number of annotation positions
				
				for (int i=0;i<m_p.nTXInfo;i++){
					int[] info=new int[m_p.wTXInfo];
					for (int j=0;j<m_p.wTXInfo;j++)	info[j]=in.readInt();
					// The third field is scaled by 5/4, like TXSize.
					if (m_p.wTXInfo>2) info[2]=(5*info[2])/4;
					m_p.TXInfo.addElement(info);
				}

				// The buffer has one spare byte, but only wTXText bytes are handed to the reader.
				byte[] cbuff=new byte[m_p.wTXText+1];
								


				for (int i=0;i<nTXText;i++){
					String MyString="";					
					for (int j=0;j<m_p.wTXText;j++)	cbuff[j]=in.readByte();
					
					ByteArrayInputStream bs=new ByteArrayInputStream(cbuff,0,m_p.wTXText);
					// Without a charset the platform default decodes the bytes; trim then strips
					// padding, including zero bytes.
					InputStreamReader reader=new InputStreamReader(bs);
					int c;
					while ((c=reader.read())!=-1){
					MyString+=String.valueOf((char)c);
					} 
					MyString=MyString.trim();
					m_p.TXText.addElement(MyString);
				}

				for (int i=0;i<m_p.nTXPos;i++){
					int[] pos=new int[m_p.wTXPos];
					for (int j=0;j<m_p.wTXPos;j++)	
						{
						// The first three values are mapped to 500000+100000*v and truncated, so
						// 0.25 becomes 525000 and -0.5 becomes 450000; the rest are rounded by
						// adding 0.5, so 3.6 becomes 4.
						if (j<3) pos[j]=(int)(500000.+100000.*in.readDouble());
							else
							{
							pos[j]=(int)(in.readDouble()+.5);
							}
					}
					m_p.TXPos.addElement(pos);
				}
							
				// Line points follow only when at least one line set exists.
				k=in.readInt();
		  m_p.SetNumLineSets(k);
				boolean locatepoints=false;
				if (k>0){
				for (int j=0;j<k;j++) {
					int first=in.readInt();
					int second=in.readInt();
					int third=in.readInt();
					m_p.AddLineSet(first,second,third);
				}
				k=in.readInt(); //number of line points
				// Three-D line points carry four values (x, y, z, colour) instead of three.
				if (m_p.Threed) m_p.wLPPos=4;
				m_p.SetNumLines(k);
				for (int j=0;j<k;j++) {
					double d1=m_p.PC[0]+m_p.PC[1]*in.readDouble();  //x
					// With a log flag of 1 the scaled value is an exponent, so 2 becomes 100.
					if (m_p.Logxyz[0]==1) d1=Math.pow(10.,d1);
					double d2=m_p.PC[2]+m_p.PC[3]*in.readDouble();  //y
					if (m_p.Logxyz[1]==1) d2=Math.pow(10.,d2);
					int dk;
					if (!m_p.Threed){
						double d3=in.readDouble();	//color
						// Rounds half away from zero, so 2.5 gives 3 and -2.5 gives -3; any
						// non-negative code marks a point that can be located.
						dk=(int)(d3+0.5); if (d3<0) dk=(int)(d3-0.5);
						m_p.AddLine(d1,d2,dk);
						if (dk>=0) locatepoints=true;
					} else {
						double d3=m_p.PC[4]+m_p.PC[5]*in.readDouble();  //z
						if (m_p.Logxyz[2]==1) d3=Math.pow(10.,d3);
						double d4=in.readDouble();	//color
						dk=(int)(d4+0.5); if (d4<0) dk=(int)(d4-0.5);
						m_p.AddLine(d1,d2,d3,dk);
						if (dk>=0) locatepoints=true;
					}
				}
			}
				
			k=in.readInt();
			m_p.SetNumBlockSets(k);		
				for (int j=0;j<k;j++){
					int first=in.readInt();  // first
					int second=in.readInt();// last
					// The stored second value is passed reduced by one.
					m_p.AddBlockSet(first,second-1);
				}
				k=	in.readInt();
							
				m_p.SetNumBlocks(k);
				for (int j=0;j<k;j++){
					// Both corners of a block use the x and y scales; blocks have no z.
					double d1=m_p.PC[0]+m_p.PC[1]*in.readDouble();  //x
					double d2=m_p.PC[2]+m_p.PC[3]*in.readDouble();  //y
					double d3=m_p.PC[0]+m_p.PC[1]*in.readDouble();  //x
					double d4=m_p.PC[2]+m_p.PC[3]*in.readDouble();  //y
					m_p.AddBlock(d1,d2,d3,d4);   	
				}
							
					// Polygon groups are stored as (count, code) pairs; each polygon becomes a
					// four-vertex set, and 4*nsets reserves room.
					k=in.readInt();
					if (k>0){
					int[] setCounts= new int[k];
					int[] setCodes= new int[k];
					int nsets=0;
					for (int j=0;j<k;j++){
						setCounts[j]	=in.readInt();
						setCodes[j]=in.readInt(); 
						nsets+=setCounts[j];
					}
					m_p.SetNumPolygonSets(4*nsets);
					for (int j=0;j<k;j++){
						// Only the last two digits of the code are kept, less one, so 205 becomes
						// 4.
						setCodes[j]=(setCodes[j]%100);
						for (int i=0;i<setCounts[j];i++)
						m_p.AddPolygonSet(4,setCodes[j]-1,false);
					}

					}
					k=	in.readInt();
					m_p.SetNumPolygonPoints(4*k);
					for (int j=0;j<k;j++){
						for (int jj=0;jj<4;jj++) {
							double d1=m_p.PC[0]+m_p.PC[1]*in.readDouble();  //x
							double d2=m_p.PC[2]+m_p.PC[3]*in.readDouble();  //y
							if (!m_p.Threed){
								m_p.AddPolygonPoint(d1,d2);
							} else {
								double d3=m_p.PC[4]+m_p.PC[5]*in.readDouble();  //z
								m_p.AddPolygonPoint(d1,d2,d3);
							}
						}
						// Two-D polygons carry four extra doubles, which are read and dropped to
						// keep the stream aligned.
						if (!m_p.Threed)
							for (int jj=0;jj<4;jj++) in.readDouble();  //dummy
					}
				// With no locatable line point, the plot starts in locate mode.
				if (!locatepoints) {radio1.setState(false);radio2.setState(true);setRadio2();} 
                // The three-D arrow pad replaces the mode radios.
                if (m_p.Threed && (radio1!=null)) {
                    radio1.hide();
                    radio2.hide();
                    radio1.disable();
                    radio2.disable();
                    buttondown.show();
                    buttonup.show();
                    buttonleft.show();
                    buttonright.show();
                    buttondefault.show();
                    buttondown.enable();
                    buttonup.enable();
                    buttonleft.enable();
                    buttonright.enable();
                    buttondefault.enable();
                }

        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            // Closes the file whether reading finished or failed part way.
            try { if (fs!=null) fs.close(); } catch (IOException e) {}
        }
	m_p.Groff();
  }
  
   /**
    * Starts the refresh thread once; run() exits immediately when no update interval was given.
    */
   public void start() {
       if (m_updateThread == null) {
           m_updateThread = new Thread(this);
           m_updateThread.start();
       }
   }
   /**
    * Clearing the field lets a later start() create a new thread.
    */
   public void stop() {
       if (m_updateThread != null) {
           m_updateThread.stop();
           m_updateThread = null;
       }
   }


   /**
    * Sleeps m_update seconds (5 gives 5000 ms), then clears and repaints, which rebuilds the plot
    * through update.
    */
   public void run() {
       if (m_update == -32768) return;
	   	int nSleepTime = 1000*m_update;
	
	while(true){
		try
		{
			// Sleep for a specified number of milliseconds
			Thread.sleep(nSleepTime);
			ClearScreen();
			repaint();
		}
		catch (InterruptedException e) {stop();}
	}
   }

	/**
	 * Static so it holds only an explicit reference to the applet it reports to.
	 */
	static class SymMouse extends MouseAdapter
	implements Serializable{
	private final pelvozo owner;
	SymMouse(pelvozo adaptee) {
	owner = adaptee;
	}
	public void mousePressed(MouseEvent event) {
	int x = event.getX();
	int y = event.getY();
			owner.processMousePress(x,y);
		}
	} // end class SymMouse

	static class SymMouseMotion extends MouseMotionAdapter
	implements Serializable{
	private final pelvozo owner;
	SymMouseMotion(pelvozo adaptee) {
	owner = adaptee;
	}
	/**
	 * Drags are handled like presses, so the readout follows the pointer.
	 */
	public void mouseDragged(MouseEvent event) {
	int x = event.getX();
	int y = event.getY();
			owner.processMousePress(x,y);
		}
	} // end class SymMouseMotion

    /**
     * Erases the previous message and highlight, finds the nearest point, and in identify mode
     * writes new lines into lastMessage so the next call can erase them; returns true on every
     * path.
     */
    public boolean processMousePress(int x,int y)
    {
			double[] loc={0,0,0};
			int k,height;
	    	int[] xy=new int[2];
            Graphics g=getGraphics();
			                                    g.setColor(getBackground());
                                                g.setFont(m_pref.messageFont);
			FontMetrics m_fm = g.getFontMetrics();
			height=m_fm.getHeight();
			
			m_p.view(m_pref.messageHorizontalLocation,m_pref.messageVerticalLocation,xy,false);
			
			for (int i=0;i<m_p.messageLines;i++){
				k=m_p.lastMessage[i].length();
				// Lines are spaced 1.2 font heights apart, so with height 15 the third line sits
				// 36 pixels down.
				if (k!=0) g.drawString(m_p.lastMessage[i],xy[0],xy[1]+(int)(1.2*i*height));
				}
        if (highlightPointOnMouseClick)
        m_p.LightPoint(g,m_p.litrow,false);

        // Fills loc with the point's coordinates; the coordinates are missing-value codes where an
        // axis has none.
        this.lastPointClicked=m_p.FindPoint(x,y,loc);

        if (highlightPointOnMouseClick) {m_p.litrow=this.lastPointClicked;
        m_p.LightPoint(g,m_p.litrow,true);}

        // The old text was already erased above, so the count restarts for the new message.
        m_p.messageLines=0;
        if (showPointClickedMessage && (this.lastPointClicked!=-1)){
            String S="";
            g.setColor(m_pref.messageColor);
            S+="Row: ";
			// Rows are shown 1-based.
			S+=Integer.toString(lastPointClicked+1);
			g.drawString(S,xy[0],xy[1]+(int)(1.2*m_p.messageLines*height));
			m_p.lastMessage[m_p.messageLines]=S;
			m_p.messageLines++;
			if ((this.userID1!=null) && (this.userID1.length>this.lastPointClicked)){
				S=userIDLabel1+": "+(this.userID1[lastPointClicked].trim());
				g.drawString(S,xy[0],xy[1]+(int)(1.2*m_p.messageLines*height));
				m_p.lastMessage[m_p.messageLines]=S;
				m_p.messageLines++;
				}
			if ((this.userID2!=null) && (this.userID2.length>this.lastPointClicked)){
				S=userIDLabel2+": "+(this.userID2[lastPointClicked].trim());
				g.drawString(S,xy[0],xy[1]+(int)(1.2*m_p.messageLines*height));
				m_p.lastMessage[m_p.messageLines]=S;
				m_p.messageLines++;
				}
            // Each coordinate is skipped when missing or when its axis is not relevant.
            if ((loc[0]!=m_p.missingValueCode) && m_p.xRelevant)
                {S="X: ";S+=m_misc.ConvertToGeneral(loc[0],m_p.Axistype[0],m_p.missingValueCode,m_p.SIGDIGITS);
				g.drawString(S,xy[0],xy[1]+(int)(1.2*m_p.messageLines*height));
                m_p.lastMessage[m_p.messageLines]=S;
				m_p.messageLines++;
                }
            if ((loc[1]!=m_p.missingValueCode) && m_p.yRelevant)
                {S="Y: ";S+=m_misc.ConvertToGeneral(loc[1],m_p.Axistype[1],m_p.missingValueCode,m_p.SIGDIGITS);
				g.drawString(S,xy[0],xy[1]+(int)(1.2*m_p.messageLines*height));
                m_p.lastMessage[m_p.messageLines]=S;
				m_p.messageLines++;
                }
            if ((loc[2]!=m_p.missingValueCode) && m_p.zRelevant)
                {S="Z: ";S+=m_misc.ConvertToGeneral(loc[2],m_p.Axistype[2],m_p.missingValueCode,m_p.SIGDIGITS);
				g.drawString(S,xy[0],xy[1]+(int)(1.2*m_p.messageLines*height));
                m_p.lastMessage[m_p.messageLines]=S;
				m_p.messageLines++;
             }
		// Identify mode ends here when a point was found; otherwise it falls through to cursor
		// handling.
		g.dispose();
		return true;
      }

      // Converts the pixel position to data coordinates.
      m_p.FindCursor(x,y,loc);

      this.lastCursorLocation[0]=loc[0];
      this.lastCursorLocation[1]=loc[1];

      // Only two-D locate mode sets this flag, since setRadio2 skips it for three-D plots.
      if (drawCrosshairsOnMouseDown)
      m_p.DrawCrosshairs(g,loc);

        if (showCrosshairsMessage){
            String S="";
            g.setColor(m_pref.messageColor);
            if ((loc[0]!=m_p.missingValueCode) && m_p.xRelevant)
                {S="X: ";S+=m_misc.ConvertToGeneral(loc[0],m_p.Axistype[0],m_p.missingValueCode,m_p.SIGDIGITS);
				g.drawString(S,xy[0],xy[1]+(int)(1.2*m_p.messageLines*height));
                m_p.lastMessage[m_p.messageLines]=S;
				m_p.messageLines++;
                }
            if ((loc[1]!=m_p.missingValueCode) && m_p.yRelevant)
                {S="Y: ";S+=m_misc.ConvertToGeneral(loc[1],m_p.Axistype[1],m_p.missingValueCode,m_p.SIGDIGITS);
				g.drawString(S,xy[0],xy[1]+(int)(1.2*m_p.messageLines*height));
                m_p.lastMessage[m_p.messageLines]=S;
				m_p.messageLines++;
                }
		 g.dispose();
		 return true;
	    }
		g.dispose();
		return true;
    }
    public void setRadio1()
        {
             highlightPointOnMouseClick=true;
                 drawCrosshairsOnMouseDown=false;
                 showPointClickedMessage=true;
                 showCrosshairsMessage=false;
        }
    /**
     * For three-D plots the crosshair flags are left as they were, so switching there only turns
     * off point identification.
     */
    public void setRadio2()
        {
                 highlightPointOnMouseClick=false;
                 if (!m_p.Threed) drawCrosshairsOnMouseDown=true;
                 showPointClickedMessage=false;
                 if (!m_p.Threed)  showCrosshairsMessage=true;
        }
    public void setHorizontalViewAngle(int k)
        {
                 if (m_pref.horizontalViewAngle!=k){
                              m_pref.horizontalViewAngle=k; 
                              }
        }
    public void setVerticalViewAngle(int k)
       {
             if (m_pref.verticalViewAngle!=k){
                                  m_pref.verticalViewAngle=k; 
                                  }
       }

    /**
     * Returns when no plot exists yet, since viewpt lives on the plot.
     */
    public void setNewViewpoint()
    {
        if (m_p==null) return;
              m_p.viewpt[0]=m_pref.horizontalViewAngle;
              m_p.viewpt[1]=m_pref.verticalViewAngle;
              m_p.viewpoint(m_p.viewpt);
    }
    /**
     * Fills only the plot area, leaving the control strip untouched.
     */
    void ClearScreen(){
		Graphics g;
		g=getGraphics();
		g.setColor(getBackground());
		g.fillRect(0,0,m_appwidth,m_appheight);
		g.dispose();
 	}
}
