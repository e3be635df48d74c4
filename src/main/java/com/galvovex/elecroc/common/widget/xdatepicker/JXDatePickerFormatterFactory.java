/*
 * Supplies date formatters for formatted text fields, and getFormatter builds one formatter lazily
 * and hands that same instance to every field, ignoring its argument. The formatter parses text by
 * trying the long, medium and short patterns in that order and remembers which one matched. It
 * then formats values back with that same pattern, so parsing and display keep one style across
 * all fields sharing it.
 */
package com.galvovex.elecroc.common.widget.xdatepicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.JFormattedTextField;
import javax.swing.UIManager;

/**
 * 日期格式化工厂
 */
public class JXDatePickerFormatterFactory extends JFormattedTextField.AbstractFormatterFactory {

    protected  JFormattedTextField.AbstractFormatter formatter = null;


    public  JFormattedTextField.AbstractFormatter getFormatter(JFormattedTextField ftf) {
        if(formatter == null)
            formatter = new JXDatePickerFormatter();
        return formatter;
    }


    private class JXDatePickerFormatter extends  JFormattedTextField.AbstractFormatter {
        private SimpleDateFormat[] _formats = null;
        /**
         * Index of the pattern that last parsed text; it starts at 1, so values show in the medium
         * pattern until a parse succeeds.
         */
        private int _formatIndex = 1;
        private int _currentYear;

        public JXDatePickerFormatter() {
            super();
            Locale l = Locale.getDefault();
            _formats = new SimpleDateFormat[3];
            // Each pattern is read from UIManager for the default locale, with a built-in fallback
            // when no entry is set.
            String format = UIManager.getString("SystemDateFormat.long", l);
            if(format == null)
                format = "EEE MM/dd/yyyy";
            _formats[0] = new SimpleDateFormat(format );

            format = UIManager.getString("SystemDateFormat.medium", l);
            if(format == null)
                format = "MM/dd/yyyy";
            _formats[1] = new SimpleDateFormat(format);

            format = UIManager.getString("SystemDateFormat.short", l);
            if(format == null)
                format = "MM/dd";
            _formats[2] = new SimpleDateFormat(format);

            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            _currentYear = c.get(Calendar.YEAR);
        }

        public Object stringToValue(String text) throws ParseException {
            Date result = null;
            ParseException pex = null;
            // Null, empty or blank text parses to null instead of throwing.
            if(text != null && text.trim().length() != 0) {
                if(result == null) {
                    for(int i=0; i<_formats.length; ++i) {
                        try {
                            // The first pattern that parses wins; with the default patterns,
                            // "03/15" fails the long and medium patterns and parses with the short
                            // one, giving March 15 in the current year.
                            result = _formats[i].parse(text);
                            _formatIndex = i;
                            if(_formatIndex == 2) {
                                // 短格式不含年份，补上当前年份
                                Calendar c = Calendar.getInstance();
                                c.setTime(result);
                                c.set(Calendar.YEAR, _currentYear);
                                result = c.getTime();
                            }
                            // Clears an earlier pattern's failure so it is not thrown after a
                            // later pattern succeeds; if all three fail, the last exception is
                            // thrown.
                            pex = null;
                            break;
                        } catch(ParseException ex) {
                            pex = ex;
                        }
                    }
                }
            } else {
                return null;
            }
            if(pex != null) throw pex;
            return result;
        }

        public String valueToString(Object value) throws ParseException {
            if(value != null) {
                int index = _formatIndex;
                // With the default patterns, a date from another year then shows as MM/dd/yyyy
                // instead of a bare MM/dd.
                if(index == 2 && value instanceof Date) {
                    // 短格式不含年份，非当前年份时改用中格式
                    Calendar c = Calendar.getInstance();
                    c.setTime((Date) value);
                    if(c.get(Calendar.YEAR) != _currentYear)
                        index = 1;
                }
                return _formats[index].format(value);
            } else
                return null;
        }

    }
}
