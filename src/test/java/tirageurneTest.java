/*
 * Tests drive the tirageurne applet through AWT. The applet helper acts as the host: a stub serves
 * name/value parameters, and the applet is placed in a 400x400 Frame that is never shown. Tests
 * fill the text fields of C, post ActionEvents for its buttons, and wait for the event queue to
 * empty. They then check the counts in D and the values written back to the fields. The shared
 * field F is disposed after each test and before each new applet is built.
 */
import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Button;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

public class tirageurneTest {

	Frame F;

	@After
	public void fermer () {
		if (F != null) F.dispose();
	}

	// Le rôle de l'hôte d'applet : il sert les paramètres.
	private tirageurne applet (String... parametres) {
		final Map<String, String> p = new HashMap<String, String>();
		// Arguments are read in pairs. An odd count throws ArrayIndexOutOfBoundsException on the
		// last name.
		for (int i=0; i<parametres.length; i+=2)
			p.put (parametres[i], parametres[i+1]);
		tirageurne A = new tirageurne();
		A.setStub (new AppletStub () {
			public boolean isActive () {return true;}
			public URL getDocumentBase () {return null;}
			public URL getCodeBase () {return null;}
			public String getParameter (String nom) {return p.get(nom);}
			public AppletContext getAppletContext () {return null;}
			public void appletResize (int l, int h) {}
		});
		A.init ();
		// Disposes the frame from an earlier call in the same test, since one test may build three
		// applets.
		fermer ();
		// Une fenêtre jamais montrée : le canevas ne se peint que sur nos actions.
		F = new Frame ();
		F.add (A);
		F.setSize (400, 400);
		// addNotify creates the native peers without showing the window, so validate can lay out
		// and size the components.
		F.addNotify ();
		F.validate ();
		return A;
	}

	private static void attendre () throws Exception {
		final boolean[] vide = {false};
		// Repeats until a peek on the dispatch thread finds the queue empty, so events queued by
		// handlers, such as repaints, are handled before assertions.
		while (!vide[0])
			EventQueue.invokeAndWait (() -> vide[0] = Toolkit.getDefaultToolkit().getSystemEventQueue().peekEvent() == null);
	}

	private static void cliquer (Button b) throws Exception {
		// Posting sends the click through the dispatch thread, as a real press would.
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent (new ActionEvent (b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
		attendre ();
	}

	private static void ok (tirageurne A, String rouges, String vertes, String n) throws Exception {
		A.C.tNTR.setText (rouges);
		A.C.tNTV.setText (vertes);
		A.C.tn.setText (n);
		cliquer (A.C.ok);
	}

	private static void urne (tirageurne A, int NTR, int NTV, int n) {
		assertEquals (NTR, A.D.NTR);
		assertEquals (NTV, A.D.NTV);
		assertEquals (n, A.D.n);
		assertEquals (Integer.toString(NTR), A.C.tNTR.getText());
		assertEquals (Integer.toString(NTV), A.C.tNTV.getText());
		assertEquals (Integer.toString(n), A.C.tn.getText());
	}

	@Test
	public void mainMontreLaFenetre () throws Exception {
		EventQueue.invokeAndWait (() -> tirageurne.main (new String[0]));
		for (Frame f : Frame.getFrames())
			if ("tirageurne".equals(f.getTitle()) && f.isShowing()) F = f;
		assertNotNull (F);
		tirageurne A = (tirageurne) F.getComponent(0);
		assertSame (A, A.C.getParent());
		assertSame (A, A.D.getParent());
		assertTrue (A.C.isShowing() && A.D.isShowing());
		urne (A, 5, 3, 1);
	}

	@Test
	public void initLitLesParametresDeLHote () throws Exception {
		urne (applet ("NTR", "7", "NTV", "2", "n", "4"), 7, 2, 4);
		// Absent ou non numérique : la valeur par défaut ; n au-delà du nombre de boules est borné.
		urne (applet ("NTV", "x", "n", ""), 5, 3, 1);
		tirageurne A = applet ("NTR", "2", "NTV", "1", "n", "9");
		// With 2+1 balls, the requested 9 is capped to 3.
		urne (A, 2, 1, 3);
		A.D.repaint ();
		attendre ();
		// r and v are read only after the repaint has been processed.
		assertEquals (2, A.D.r);
		assertEquals (1, A.D.v);
	}

	@Test
	public void okTireNBoulesDUneUrnePleine () throws Exception {
		tirageurne A = applet ();
		ok (A, "6", "4", "3");
		urne (A, 6, 4, 3);
		assertEquals (3, A.D.r + A.D.v);
		assertTrue (A.D.r <= 6 && A.D.v <= 4);
		ok (A, "6", "4", "10");
		assertEquals (6, A.D.r);
		assertEquals (4, A.D.v);
		// Vide ou non numérique : l'ancienne valeur ; négatif : 0 ; n borné au nombre de boules.
		ok (A, "", "x", "-2");
		urne (A, 6, 4, 0);
		assertEquals (0, A.D.r + A.D.v);
		ok (A, "1", "-1", "5");
		urne (A, 1, 0, 1);
		assertEquals (1, A.D.r);
	}

	@Test
	public void plusTireUneBouleDePlus () throws Exception {
		tirageurne A = applet ();
		ok (A, "5", "3", "1");
		// Red is set to 9 without pressing ok, and urne then checks that NTR stays 5.
		A.C.tNTR.setText ("9");
		for (int n=2; n<=8; n++) {
			int r = A.D.r, v = A.D.v;
			cliquer (A.C.plus);
			urne (A, 5, 3, n);
			assertEquals (n, A.D.r + A.D.v);
			assertTrue (A.D.r >= r && A.D.v >= v);
		}
		// At n = 8 = 5+3, one more press leaves n at 8 with every ball drawn.
		cliquer (A.C.plus);
		urne (A, 5, 3, 8);
		assertEquals (5, A.D.r);
		assertEquals (3, A.D.v);
	}

	@Test
	public void redimensionnerRefaitLImage () throws Exception {
		tirageurne A = applet ();
		cliquer (A.C.ok);
		F.setSize (500, 300);
		F.validate ();
		// After the resize, this ok is expected to size img to the canvas again.
		cliquer (A.C.ok);
		assertEquals (A.D.getWidth(), A.D.img.getWidth(null));
		assertEquals (A.D.getHeight(), A.D.img.getHeight(null));
	}
}
