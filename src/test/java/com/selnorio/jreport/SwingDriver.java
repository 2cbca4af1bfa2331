/*
 * Lets a test thread drive real Swing windows. start runs a blocking call on a thread of its own,
 * and finish collects the result. waitForWindow polls until a window of the wanted class shows,
 * and find searches a component tree by class and text. click, labelText, paint and closeAll hand
 * their work to onEdt, which returns only once the EDT has run it.
 */
package com.selnorio.jreport;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/** Drives real windows in the tests: finds them and their parts, works on the EDT, never waits long. */
class SwingDriver {

    /** A table of "Cell r,c" values: 100 rows of 3 columns make three default pages. */
    static JTable table(int rows, int columns) {
        JTable table = new JTable(rows, columns);
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                table.setValueAt("Cell " + r + "," + c, r, c);
            }
        }
        return table;
    }


    /** Runs the call on a thread of its own, as a blocking caller would. */
    static FutureTask start(Callable call) {
        FutureTask task = new FutureTask(call);
        new Thread(task).start();
        return task;
    }

    static Object finish(FutureTask task) throws Exception {
        // Throws TimeoutException if the call is still running after ten seconds, and
        // ExecutionException wrapping whatever the call threw.
        return task.get(10, TimeUnit.SECONDS);
    }

    static Window waitForWindow(Class type) throws Exception {
        // There are 100 tries, 100 ms apart, so about ten seconds pass before the test fails.
        for (int i = 0; i < 100; i++) {
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++) {
                if (type.isInstance(windows[j]) && windows[j].isShowing()) {
                    // An empty EDT task returns only after the events queued before it have run,
                    // so the window's pending work is done first.
                    onEdt(() -> { });
                    return windows[j];
                }
            }
            Thread.sleep(100);
        }
        fail("no " + type.getName() + " showed");
        return null;
    }

    static boolean showing(Class type) {
        Window[] windows = Window.getWindows();
        for (int j = 0; j < windows.length; j++) {
            if (type.isInstance(windows[j]) && windows[j].isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** The first component of the type in the tree whose button or label text starts with text (null: any). */
    static Component find(Container c, Class type, String text) {
        // The search is depth first: a child is tested before its own children, and a whole
        // earlier subtree before later siblings.
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component child = c.getComponent(i);
            String t = child instanceof AbstractButton ? ((AbstractButton) child).getText()
                    : child instanceof JLabel ? ((JLabel) child).getText() : null;
            // Text is trimmed first, so a label " Page 2" matches "Page 2". Components other than
            // buttons and labels have no text here and match only when text is null.
            if (type.isInstance(child) && (text == null || t != null && t.trim().startsWith(text))) {
                return child;
            }
            if (child instanceof Container) {
                Component found = find((Container) child, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void click(Container c, String text) throws Exception {
        // If no button matches, find returns null and doClick throws NullPointerException, which
        // invokeAndWait rethrows wrapped in InvocationTargetException.
        onEdt(() -> ((AbstractButton) find(c, AbstractButton.class, text)).doClick());
    }

    static String labelText(Container c, String prefix) throws Exception {
        // A one-element array is used because the lambda can only write through an effectively
        // final local.
        String[] text = new String[1];
        onEdt(() -> text[0] = ((JLabel) find(c, JLabel.class, prefix)).getText().trim());
        return text[0];
    }

    static BufferedImage paint(JComponent c) throws Exception {
        BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        onEdt(() -> c.paint(image.getGraphics()));
        return image;
    }

    static void onEdt(Runnable r) throws Exception {
        // invokeAndWait throws an Error when called on the EDT itself, so these helpers must be
        // called from a test thread.
        SwingUtilities.invokeAndWait(r);
    }

    static void closeAll() throws Exception {
        onEdt(() -> {
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++) {
                windows[i].dispose();
            }
        });
    }
}
