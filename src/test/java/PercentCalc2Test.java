/*
 * Drives the percentage calculator MIDlet from outside: startMidlet launches it once in the
 * headless emulator and keeps its display and first form in static fields that every helper and
 * test shares. Most tests call calculate, which fills the two input fields, fires a soft-key
 * command found by its label and reads the two result fields, or else wait for the Alert that
 * replaces the form. The command helper searches only the commands of whatever is current, so it
 * must run while the form is shown.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Each job of the MIDlet, run in MicroEmulator's headless host and driven through its soft keys.
 * The emulator's state is static, so it starts once here; methods run in name order so that
 * the Exit test, which leaves the MIDlet, comes last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PercentCalc2Test
{
    private static DisplayAccess display;
    private static Form form;

    @BeforeClass
    public static void startMidlet() throws InterruptedException
    {
        // The options keep the record store in memory and load the named MIDlet class through the
        // system class loader, so the test classpath supplies it.
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "PercentCalc2"});
        display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        // The form may not be current as soon as main returns, so the display is polled for it
        // rather than read once.
        form = (Form) waitUntilCurrent(Form.class);
    }

    private static Displayable waitUntilCurrent(Class type) throws InterruptedException
    {
        // 100 tries of 50 ms each give a screen about five seconds to appear before the
        // AssertionError.
        for (int i = 0; i < 100; i++)
        {
            if (type.isInstance(display.getCurrent()))
            {
                return display.getCurrent();
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " became current");
    }

    private static Command command(String label)
    {
        // The first command whose label matches wins; a missing label throws AssertionError, which
        // lets tests use this lookup as a presence check.
        for (Object ui : display.getCurrentUI().getCommandsUI())
        {
            Command command = ((CommandUI) ui).getCommand();
            if (command.getLabel().equals(label))
            {
                return command;
            }
        }
        throw new AssertionError("no command " + label);
    }

    private static TextField field(int index)
    {
        // Indexes follow the form's order, as checked in startShowsTheForm: 0 amount, 1
        // percentage, 2 answer, 3 difference.
        return (TextField) form.get(index);
    }

    /** Enters an amount and a percentage, fires the command and returns the answer and difference. */
    private static String calculate(String amount, String percent, String label)
    {
        field(0).setString(amount);
        field(1).setString(percent);
        // The fields are read straight after this call, so the test relies on the command being
        // handled before commandAction returns.
        display.commandAction(command(label), form);
        // For 200 and 15 with the adding command this gives "230.0000 30.0000".
        return field(2).getString() + " " + field(3).getString();
    }

    @Test
    public void alertWhenAFieldIsEmptyUnreadableOrOutOfRange() throws InterruptedException
    {
        // Amount and percentage pairs that must each raise the alert; in the fifth pair 10000
        // times 60 is 600000, the same amount the last pair enters directly.
        String[][] inputs = {{"", "15"}, {"200", ""}, {".5", "15"}, {"200", "-"}, {"10000", "60"}, {"600000", "1"}};
        for (int i = 0; i < inputs.length; i++)
        {
            // Even indexes use the adding command and odd ones the subtracting one, so both
            // commands meet empty and bad input.
            calculate(inputs[i][0], inputs[i][1], i % 2 == 0 ? "Tambah (+)" : "Tolak (-)");
            Alert alert = (Alert) waitUntilCurrent(Alert.class);
            assertEquals("Makluman", alert.getTitle());
            assertEquals("Sila masukkan nombor untuk dinilaikan", alert.getString());
            // Dismissing must bring back the same Form instance, or later tests would work on a
            // stale form.
            display.commandAction(Alert.DISMISS_COMMAND, alert);
            assertSame(form, waitUntilCurrent(Form.class));
        }
    }

    @Test
    public void padamClearsAllFields()
    {
        // Calculating first fills the answer and difference fields, so the clearing of all four
        // fields is actually exercised.
        calculate("200", "15", "Tambah (+)");
        display.commandAction(command("Padam"), form);
        for (int i = 0; i < 4; i++)
        {
            assertEquals("", field(i).getString());
        }
    }

    @Test
    public void startShowsTheForm()
    {
        assertSame(form, display.getCurrent());
        assertEquals("Percentage Calculator", form.getTitle());
        assertEquals(4, form.size());
        assertEquals("RM ", field(0).getLabel());
        assertEquals("(%)", field(1).getLabel());
        assertEquals("Jawapan (RM) ", field(2).getLabel());
        assertEquals("Beza (RM)", field(3).getLabel());
        assertEquals("Percentage Kalkulator, created by Example Dev", form.getTicker().getString());
        for (String label : new String[] {"Exit", "Tolak (-)", "Tambah (+)", "Padam"})
        {
            // The returned command is ignored; the call fails the test if the label is absent.
            command(label);
        }
    }

    @Test
    public void tambahAddsThePercentage()
    {
        // 15 percent of 200 is 30, and 200 plus 30 is 230, both shown with four decimals.
        assertEquals("230.0000 30.0000", calculate("200", "15", "Tambah (+)"));
    }

    @Test
    public void tolakSubtractsThePercentage()
    {
        // The same 30 is taken away: 200 minus 30 is 170.
        assertEquals("170.0000 30.0000", calculate("200", "15", "Tolak (-)"));
    }

    @Test
    public void zLastExitDestroysTheMidlet() throws InterruptedException
    {
        // The MIDlet is kept so the loop can tell when the emulator has moved off it.
        Object midlet = MIDletBridge.getCurrentMIDlet();
        display.commandAction(command("Exit"), form);
        // Exit may be handled later, so this waits up to about five seconds for the current MIDlet
        // to change.
        for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == midlet; i++)
        {
            Thread.sleep(50);
        }
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof PercentCalc2);
        // Uses the reference taken before Exit; a null context shows the emulator no longer tracks
        // that instance.
        assertNull(MIDletBridge.getMIDletContext((PercentCalc2) midlet));
    }
}
