package stubs.reader;

import android.content.Context;
import android.widget.TextView;

/**
 * Stand-in for the document renderer behind the TBS reader: a view that names the file and its
 * type instead of drawing the document.
 */
public class DocumentView extends TextView {

    public DocumentView(Context context, String filePath, String fileExt) {
        super(context);
        setText(filePath + " (" + fileExt + ")");
    }
}
