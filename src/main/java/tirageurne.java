/*
 * Simulates drawing n balls without replacement from an urn of red and green balls and shows the
 * result. The applet reads the counts from parameters and builds a canvas and a control panel that
 * share the canvas's fields. The control panel writes the counts and flags into the canvas, then
 * asks it to repaint. Each repaint draws the urn and tray off screen and reruns the draw. The "+"
 * button instead adds one draw to the last result.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Random;

public class tirageurne extends Applet {	
	
	static final long serialVersionUID = 180214;
	
	controles C;
	dessin D;
	
	/**
	 * Reads an integer applet parameter. A missing or non-numeric value, or an exception when no
	 * applet context exists, leaves the default in place.
	 */
	private int gparmi (String nom, int defaut) {
		try {defaut = Integer.parseInt (getParameter(nom));}
		catch (NumberFormatException ex) {}
		catch (NullPointerException ex) {}
		return defaut;
	}
	
	public void init () {
		setLayout (new BorderLayout());
		int NTR = gparmi ("NTR", 5);
		int NTV = gparmi ("NTV", 3);
		int p = NTR + NTV;
		int n = gparmi ("n", 1);
		// The number of draws is capped at the number of balls, so the draw loop never runs out of
		// balls.
		if (n > p) n = p;
		D = new dessin (NTR, NTV, n);
		C = new controles (D);
		add (C, BorderLayout.NORTH);
		add (D, BorderLayout.CENTER);
	}

	public void destroy () {
		remove (D);
		remove (C);
	}
	
	public String getAppletInfo () {
		return "tirageurne par a. Martin";
	}
	
	protected class dessin extends Canvas {
		
		static final long serialVersionUID = 180214;

		Image img;
		Graphics g;
		/**
		 * r and v count red and green balls drawn so far. Somme counts balls still in the urn and
		 * drops by one per draw.
		 */
		int NTR, NTV, n, v, r, Somme;
		boolean retrace, modeplus;
		
		int L, H;
		Random rnd;
		public dessin (int NTR, int NTV, int n) {
			this.NTR = NTR;
			this.NTV = NTV;
			this.n = n;
			rnd = new Random ();
		}
		/**
		 * Scatters i dots in the tray below the urn, for drawn balls. It scatters j-i dots inside
		 * the urn, for balls left. Positions are new on every call.
		 */
		private void affiche (Graphics g, int i, int j /* i = départ boule, j = fin */) {
			int k;			
			for (k=0; k<i; k++)
				g.fillRect ((int)(rnd.nextDouble()*(L-220))+110, (int)(rnd.nextDouble()*20)+H-80, 3, 3);
			for (k=i; k<j; k++)
				g.fillRect ((int)(rnd.nextDouble()*(L-220))+110, (int)(rnd.nextDouble()*(H-190))+60, 3, 3);
		}
		private void alea () {
			double t = rnd.nextDouble();
			// (int)(t*Somme)+1 is uniform over 1..Somme. The ball is red when that value falls
			// within the remaining reds. With 5 red, 3 green and nothing drawn, that is 1..5 of 8,
			// a chance of 5/8.
			if ( (int)(t*Somme--) + 1 <= NTR-r)
			r++; else v++;
		}
		public void update (Graphics g) {
			paint (g);
		}
		public void paint (Graphics graphics) {
			int i;
			// L and H are kept two less than the canvas size. A 400-wide canvas gives L=398, so
			// the white fill spans x 1..398 inside the border. A size change rebuilds the buffer.
			if (img==null || L+2!=getSize().width || H+2!=getSize().height){
				L=getSize().width;
				H=getSize().height;
				img = createImage (L, H);
				g = img.getGraphics();
				g.setColor (Color.black);
				g.drawRect (0, 0, --L, --H);
				L--; H--;
				retrace = true;
			}
			g.setColor (Color.white);
			g.fillRect (1, 1, L, H);
			g.setColor (Color.blue);
			g.drawLine (L/2-20, H-100, L/2-20, H-120);
			g.drawLine (L/2-20, H-120, 100, H-120);
			g.drawLine (100, H-120, 100, 50);
			g.drawLine (100, 50, L-100, 50);
			g.drawLine (L-100, 50, L-100, H-120);
			g.drawLine (L-100, H-120, L/2+20, H-120);
			g.drawLine (L/2+20, H-120, L/2+20, H-100);
			g.drawLine (100, H-80, 100, H-50);
			g.drawLine (100, H-50, L-100, H-50);
			g.drawLine (L-100, H-50, L-100, H-80);
			if (retrace) {
				// The incremental path depends on r, v and Somme still holding the previous draw.
				if (modeplus) {
					modeplus = false;
					alea ();
				} 
				else {
					// Without the incremental flag, the whole sequence of n draws is redone from a
					// full urn.
					Somme = NTR+NTV;
					v = r = 0;
					for (i=0; i<n; i++) {
						// on fait tirer au sort
						double t = rnd.nextDouble();
						if ( (int)(t*Somme--) + 1 <= NTR-r)
						r++; else v++;
					}
				}
				g.setColor (Color.red);
				affiche (g, r, NTR);
				g.drawString (Integer.toString(r) + " boule(s) rouge(s)", 20, H-20);
				g.setColor (Color.green);
				affiche (g, v, NTV);
				g.drawString (Integer.toString(v) + " boule(s) verte(s)", L/2, H-20);
			}
			graphics.drawImage (img, 0, 0, this);
		}
	}
	protected class controles extends Panel implements ActionListener {
		
		static final long serialVersionUID = 180214;
		
		dessin D;
		TextField tNTR, tNTV, tn;
		Button ok, plus;
		
		private TextField ajouttf (Font f, String nom, int val) {TextField tf;
			Label l;
			add (l = new Label(nom)); l.setBackground (Color.lightGray); l.setFont (f);
			add (tf = new TextField ( Integer.toString(val), 5) ); tf.setFont(f);
			return tf;
		}
		public controles (dessin D) {
			this.D = D;
			setLayout (new FlowLayout ());
			setBackground (Color.lightGray);
			Font f = new Font ("Arial", Font.PLAIN, 10);
			tNTR = ajouttf (f, "rouges :", D.NTR);
			tNTV = ajouttf (f, "vertes :", D.NTV);
			tn = ajouttf (f, "n =", D.n);
			add (ok = new Button ("Ok")); ok.addActionListener (this);
			add (plus = new Button("+")); plus.addActionListener (this);
		}
		/**
		 * Keeps the old value when the text is not a number, and raises negatives to 0.
		 */
		private int maj (TextField tf, int c) {
			try {
				c = Integer.parseInt(tf.getText());
			} catch (NumberFormatException ex) {}
			if (c < 0) c = 0;
			return c;
		}
		public void actionPerformed (ActionEvent e) {
			int N;
			if (e.getSource() == ok) {
				D.NTR = maj (tNTR, D.NTR);
				D.NTV = maj (tNTV, D.NTV);
				tNTR.setText(Integer.toString(D.NTR));
				tNTV.setText(Integer.toString(D.NTV));
				N = maj (tn, D.n);
				int mx = D.NTR+D.NTV;
				if (N > mx) N = mx;
				D.n = N;
				tn.setText(Integer.toString(N));
				D.retrace = true;
				D.repaint();
			} else if (e.getSource() == plus) {
				// Resets the red and green fields to the values in use, because "+" does not apply
				// edits.
				tNTR.setText(Integer.toString(D.NTR));
				tNTV.setText(Integer.toString(D.NTV));
				int mx = D.NTR+D.NTV;
				// At n equal to the total, nothing is added and the next paint redraws all n.
				if (D.n < mx) {D.n++; D.modeplus = true;}
				tn.setText(Integer.toString(D.n));
				D.retrace = true;
				D.repaint();
			}
		}
	}
	
	/**
	 * Runs the applet in a 400x400 frame. Closing the frame ends the process through the listener
	 * below.
	 */
	public static void main (String args[]) {	//	pour test autonome
		tirageurne A = new tirageurne();
		A.init (); A.start ();
		Frame F = new Frame ("tirageurne");
		F.addWindowListener (new fermer());
		F.add (A);
		F.setSize (400, 400);
		F.setVisible (true);
	}
	
	protected static final class fermer extends WindowAdapter {
		public void windowClosing (WindowEvent e) {
			System.exit(0);
		}
	}

}
