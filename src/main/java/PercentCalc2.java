/*
 * Shows a form that takes an amount and a percentage and computes that percentage of the amount,
 * together with the amount plus or minus it. Both inputs are parsed into the fixed-point format of
 * class a, which keeps 12 fraction bits. The percentage is then multiplied by the amount, divided
 * by 100 and added to or subtracted from the amount. The results are formatted back into the two
 * read-only fields, and any parse or arithmetic failure shows an alert instead. Clear empties all
 * four fields.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;

import net.nordavex.util.a;

public class PercentCalc2 extends MIDlet implements CommandListener
{
    private Command exitCommand = new Command("Exit", Command.EXIT, 1);
    private Command addCommand;
    private Command subtractCommand = new Command("Tolak (-)", Command.SCREEN, 2);
    private Command clearCommand;
    private TextField amountField;
    private TextField percentField;
    private TextField answerField;
    private TextField differenceField;
    private Display display = Display.getDisplay(this);
    private Form form;
    /**
     * Fixed-point results of the latest add or subtract, overwritten on each calculation; only
     * commandAction uses them.
     */
    private int baseValue,  productValue,  differenceValue,  answerValue;

    public PercentCalc2()
    {
        addCommand = new Command("Tambah (+)", Command.SCREEN, 3);
        clearCommand = new Command("Padam", Command.SCREEN, 4);
        amountField = new TextField("RM ", "", 16, TextField.DECIMAL);
        percentField = new TextField("(%)", "", 16, TextField.DECIMAL);
        // Marked UNEDITABLE so that only commandAction writes the answer and difference fields.
        answerField = new TextField("Jawapan (RM) ", "", 16, TextField.DECIMAL | TextField.UNEDITABLE);
        differenceField = new TextField("Beza (RM)", "", 16, TextField.DECIMAL | TextField.UNEDITABLE);

        form = new Form("Percentage Calculator");
        form.append(amountField);
        form.append(percentField);
        form.append(answerField);
        form.append(differenceField);
        form.addCommand(exitCommand);
        form.addCommand(addCommand);
        form.addCommand(subtractCommand);
        form.addCommand(clearCommand);
        form.setTicker(new Ticker("Percentage Kalkulator, created by Example Dev"));
        form.setCommandListener(this);
    }

    public final void startApp()
    {
        display.setCurrent(form);
    }

    public final void pauseApp()
    {
    }

    public final void destroyApp(boolean unconditional)
    {
    }

    public final void commandAction(Command command, Displayable displayable)
    {
        if (command==exitCommand )
        {
            notifyDestroyed();
            return;            
        }

        // Subtract and add run the same chain and differ only in the final call, a.d or a.c.
        if (command == subtractCommand)
        {
            try
            {
                // An empty amount field makes the parser's first-character check throw
                // StringIndexOutOfBoundsException, text such as "-" or ".5" makes it throw
                // NumberFormatException, and a value or product beyond the fixed-point range throws
                // ArithmeticException; the catch below turns each into an alert.
                baseValue = a.a(amountField.getString());
                // Amount "200" parses to 819200 (200 << 12) and percent "10" to 40960; since both
                // are whole, the long path gives 40960 * 819200 >> 12 = 8192000.
                productValue = a.b(a.a(percentField.getString()), baseValue);
                // a.a(100) is 409600, with no fraction bits, so the divide takes its integer
                // shortcut: 8192000 / 100 = 81920, which is 20.0.
                differenceValue = a.a(productValue, a.a(100));
                // 819200 - 81920 = 737280, which is 180.0.
                answerValue = a.d(baseValue, differenceValue);

                answerField.setString(a.b(answerValue));
                differenceField.setString(a.b(differenceValue));
            }
            catch (StringIndexOutOfBoundsException | NumberFormatException | ArithmeticException exception)
            {
                Alert alert = new Alert("Makluman", "Sila masukkan nombor untuk dinilaikan", null, AlertType.INFO);
                // Passing the form as the next displayable returns the user to the calculator once
                // the alert is dismissed.
                display.setCurrent(alert, form);
            }
            return;
        }

        if (command == addCommand)
        {
            try
            {
                baseValue = a.a(amountField.getString());
                productValue = a.b(a.a(percentField.getString()), baseValue);
                differenceValue = a.a(productValue, a.a(100));
                answerValue = a.c(baseValue, differenceValue);

                // With the same inputs, 901120 is formatted with four decimals as "220.0000".
                answerField.setString(a.b(answerValue));
                differenceField.setString(a.b(differenceValue));
            }
            catch (StringIndexOutOfBoundsException | NumberFormatException | ArithmeticException exception)
            {
                Alert alert = new Alert("Makluman", "Sila masukkan nombor untuk dinilaikan", null, AlertType.INFO);
                display.setCurrent(alert, form);
            }
        }
        else if (command == clearCommand)
        {
            // Only the text is cleared; the int fields keep the last results until the next
            // calculation.
            amountField.setString("");
            percentField.setString("");
            answerField.setString("");
            differenceField.setString("");
        }
    }
}
