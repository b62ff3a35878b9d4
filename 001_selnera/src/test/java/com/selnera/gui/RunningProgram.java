package com.selnera.gui;

import com.selnera.AppConfig;
import com.selnera.gui.actions.ActionRegistry;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Test fixture: starts the program once per test JVM the way Shredder.launch does (product profile,
 * splash, new Shredder()), but without the single-instance port and its server thread. The
 * Register dialog opens as at every start; the fixture goes on behind it by pressing "Play demo"
 * like a user, so the licence check stays in force. Also finds and presses the buttons of the
 * modal windows the program opens.
 */
public final class RunningProgram {

	private RunningProgram() {
	}

	public static synchronized void start() throws Exception {
		start("Play demo");
	}

	/** Starts the program and presses this button of the Register dialog. */
	public static synchronized void start(String registerButton) throws Exception {
		if (AppConfig.app != null) {
			return;
		}
		Method init = Shredder.class.getDeclaredMethod("initEngineInfo");
		init.setAccessible(true);
		init.invoke(null);
		Field splash = Shredder.class.getDeclaredField("startupHelper");
		splash.setAccessible(true);
		splash.set(null, new SplashScreen());
		Thread demo = new Thread(() -> {
			press(registerButton);
			// The one-time reminder after "Play demo", if it comes.
			pressIfShown(Messages.pleaseRegister, "OK", 2000);
		});
		demo.start();
		SwingUtilities.invokeAndWait(Shredder::new);
		demo.join();
		SwingUtilities.invokeAndWait(() -> {
			AppConfig.window.getMainFrame().setVisible(true);
			// The coach's questions would stop the engine games of other tests; its own test turns it on.
			AppConfig.options.setUseCoach(false);
		});
	}

	/** Runs r on the event thread without waiting, as a menu click does. */
	public static void later(Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	/** Performs the program's action of this class without waiting, as its menu item does. */
	public static void menu(Class<?> action) {
		later(() -> ActionRegistry.getInstance(action).actionPerformed(null));
	}

	/** Runs r on the event thread and waits for it. */
	public static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Waits up to 10 s for a showing window with a button of this text, and returns the window. */
	public static Window find(String button) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && button(w, button) != null) {
					return w;
				}
			}
			sleep(50);
		}
		throw new AssertionError("no window with button " + button);
	}

	/** Waits up to 10 s for a showing dialog of this title, and returns it. */
	public static java.awt.Dialog findDialog(String title) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof java.awt.Dialog && title.equals(((java.awt.Dialog) w).getTitle())) {
					return (java.awt.Dialog) w;
				}
			}
			sleep(50);
		}
		throw new AssertionError("no dialog " + title);
	}

	/** Finds the window with this button, presses it and returns the texts the window showed. */
	public static String press(String button) {
		Window w = find(button);
		String text = texts(w);
		AbstractButton b = button(w, button);
		SwingUtilities.invokeLater(b::doClick);
		waitHidden(w);
		return text;
	}

	/** Clicks the button of this text in window w, without waiting for anything. */
	public static void click(Window w, String button) {
		AbstractButton b = button(w, button);
		if (b == null) {
			throw new AssertionError("no button " + button);
		}
		SwingUtilities.invokeLater(b::doClick);
	}

	/** Presses the button of a window that shows this text if one comes within ms; else nothing. */
	public static String pressIfShown(String text, String button, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && button(w, button) != null && texts(w).contains(text)) {
					String shown = texts(w);
					SwingUtilities.invokeLater(button(w, button)::doClick);
					waitHidden(w);
					return shown;
				}
			}
			sleep(50);
		}
		return null;
	}

	public static void waitHidden(Window w) {
		long end = System.currentTimeMillis() + 10000;
		while (w.isShowing() && System.currentTimeMillis() < end) {
			sleep(20);
		}
	}

	/** Waits until the event thread has handled everything queued so far. */
	public static void settle() throws Exception {
		onEdt(() -> {
		});
	}

	public static AbstractButton button(Container c, String text) {
		for (Component child : all(c)) {
			if (child instanceof AbstractButton && child.isShowing()
					&& text.equals(((AbstractButton) child).getText())) {
				return (AbstractButton) child;
			}
		}
		return null;
	}

	/** The texts of the labels, buttons and text fields in c, one per line. */
	public static String texts(Container c) {
		StringBuilder s = new StringBuilder();
		for (Component child : all(c)) {
			if (child instanceof JLabel && ((JLabel) child).getText() != null) {
				s.append(((JLabel) child).getText()).append('\n');
			} else if (child instanceof AbstractButton) {
				s.append(((AbstractButton) child).getText()).append('\n');
			} else if (child instanceof JTextComponent) {
				s.append(((JTextComponent) child).getText()).append('\n');
			}
		}
		return s.toString();
	}

	public static <T extends Component> List<T> all(Container c, Class<T> type) {
		List<T> list = new ArrayList<>();
		for (Component child : all(c)) {
			if (type.isInstance(child)) {
				list.add(type.cast(child));
			}
		}
		return list;
	}

	private static List<Component> all(Container c) {
		List<Component> list = new ArrayList<>();
		for (Component child : c.getComponents()) {
			list.add(child);
			if (child instanceof Container) {
				list.addAll(all((Container) child));
			}
		}
		return list;
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
