/*
 * Reads a symbol kind and its data from the command line, picks the matching linear writer, and
 * prints the human-readable text, the symbol values with the check value, and the bar and space
 * widths. Input goes through the Tokenizer, whose options must be set before setInput. The writer
 * then prepares and validates the tokens, and splitTokens receives the prepared values before
 * readCodes, addChecksums and encodeModules run in that order. The ean-addon kind has no Stats
 * writer and takes its own path through a SupplementalEanWriter subclass.
 */
import com.syderix.code11.Code11Writer;
import com.syderix.code128.Code128AWriter;
import com.syderix.code128.Code128BWriter;
import com.syderix.code128.Code128CWriter;
import com.syderix.code128.Code128Writer;
import com.syderix.code128.Gs1128Writer;
import com.syderix.encoding.core.model.EncodedSymbol;
import com.syderix.encoding.core.writer.ean.SupplementalEanWriter;
import com.syderix.encoding.data.StatusFlags;
import com.syderix.encoding.data.Tokenizer;
import com.syderix.lib.core.encoding.Stats;
import com.syderix.lib.core.model.Module;

/**
 * Encodes DATA as a symbol of KIND and prints its text, its symbol values and its bars.
 * Run from the project folder after the build: java -cp target/classes example/Example.java KIND DATA
 */
public class Example {

    // The add-on writer is abstract: a caller subclasses it to reach its encoders.
    static class AddOnWriter extends SupplementalEanWriter {
        com.syderix.encoding.core.model.Module[] bars(String digits) {
            // Only a length of exactly 2 picks the two-digit encoder; any other length, such as
            // "12345", goes to the five-digit one, so the caller must check the length.
            return digits.length() == 2 ? encodeTwoDigits(digits) : encodeFiveDigits(digits);
        }
    }

    public static void main(String[] args) {
        Stats writer = args.length == 2 ? writerFor(args[0]) : null;
        // A null writer is allowed only for ean-addon; any other unknown kind, or a count of
        // arguments other than two, prints the usage before args[1] is read.
        if (writer == null && !(args.length == 2 && args[0].equals("ean-addon"))) {
            System.out.println("usage: Example KIND DATA, KIND one of code11, code128, code128a, code128b, code128c, gs1-128, ean-addon");
            System.exit(2);
        }
        String data = args[1];

        // '~' escapes, and for GS1-128 the application identifiers in brackets:
        StatusFlags flags = new StatusFlags();
        flags.setActive(true);
        // Bracketed identifiers are parsed only for gs1-128, and the isVisible check below reads
        // this same setting.
        flags.setVisible(args[0].equals("gs1-128"));
        Tokenizer tokenizer = new Tokenizer();
        tokenizer.setOptions(flags);

        if (writer == null) {
            encodeAddOn(tokenizer, data);
            return;
        }
        // The GS1 form is checked on the raw text before setInput; other kinds skip this check.
        if (flags.isVisible() && !tokenizer.isValidInput(data)) {
            System.out.println("GS1-128 data opens with an application identifier in brackets, as (01)12345678901231");
            System.exit(1);
        }
        tokenizer.setInput(data, "");
        int[] input = writer.prepareInput(tokenizer.getTokens());
        if (!writer.isValidInput(input)) {
            System.out.println(args[0] + " can't encode " + data);
            System.exit(1);
        }
        // readCodes takes its values from the tokenizer, so the prepared input is split into it
        // first.
        tokenizer.splitTokens(input);
        int[] values = writer.addChecksums(writer.readCodes(tokenizer));

        System.out.println("text:   " + writer.encode(tokenizer.selectTokens(true), true)[0].pattern);
        StringBuilder text = new StringBuilder();
        for (int value : values) {
            text.append(text.length() == 0 ? "" : ", ").append(label(writer, value));
        }
        System.out.println("values: " + text + " (check value " + label(writer, values[values.length - 1]) + ")");
        StringBuilder bars = new StringBuilder();
        for (Module module : writer.encodeModules(values)) {
            bars.append(module.getColor() == 0 ? " B" : " S").append(module.getWidth());
        }
        System.out.println("bars:  " + bars + "   (B bar, S space, width in modules)");
    }

    // Code 11 values are characters; GS1-128 keeps an identifier marker among the values until it writes FNC1 for it.
    private static String label(Stats writer, int value) {
        if (writer instanceof Code11Writer) {
            return String.valueOf((char) value);
        }
        return value >= Tokenizer.aiBase ? "FNC1" : String.valueOf(value);
    }

    private static Stats writerFor(String kind) {
        switch (kind) {
            case "code11": return new Code11Writer();
            case "code128": return new Code128Writer();
            case "code128a": return new Code128AWriter();
            case "code128b": return new Code128BWriter();
            case "code128c": return new Code128CWriter();
            case "gs1-128": return new Gs1128Writer();
            default: return null;
        }
    }

    private static void encodeAddOn(Tokenizer tokenizer, String data) {
        AddOnWriter writer = new AddOnWriter();
        tokenizer.setInput(data, "");
        tokenizer.splitTokens(tokenizer.getTokens());
        EncodedSymbol[] symbol = writer.encode(writer.getRowPattern(tokenizer), true, 0);
        // The length is checked after encoding as well, because bars picks its encoder by length
        // alone.
        if (symbol == null || (data.length() != 2 && data.length() != 5)) {
            System.out.println("An EAN add-on holds 2 or 5 digits");
            System.exit(1);
        }
        System.out.println("text:   " + symbol[0].text);
        StringBuilder bars = new StringBuilder();
        // The bars come from the text of the encoded symbol, not from the raw data.
        for (com.syderix.encoding.core.model.Module module : writer.bars(symbol[0].text)) {
            bars.append(module.getColor() == 0 ? " B" : " S").append(module.getWidth());
        }
        System.out.println("bars:  " + bars + "   (B bar, S space, width in modules)");
    }
}
