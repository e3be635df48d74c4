/*
 * Times two ways of loading one Pantone spot-color table. foo parses a tab-separated text file
 * into PantoneSpotColor objects, and bar deserializes a PantoneSpotColor array from a cached
 * object-stream file. Each prints how many colors it loaded and the elapsed milliseconds, and main
 * runs bar before foo.
 */
package com.galvovex.elecroc.model.spot;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.util.ArrayList;

public class TestSerialize {
    public static void foo() throws Exception {
        String txt = "D:\\Workspace\\Acme\\Elecroc\\4.5\\elecroc4.5_com\\client\\platform\\conf\\spotcolor\\pantone\\txt\\PANTONE process coated EURO_CVC.sts";
        long t1 = System.currentTimeMillis();
        // A capacity of 1000 only presizes the list, and a longer file just grows it.
        ArrayList<PantoneSpotColor> pantoneList = new ArrayList<PantoneSpotColor>(1000);
        int id = 1;
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(txt)));
        String line = null;
        while( ( line = reader.readLine() ) != null ) {
            // Each line must hold a name followed by three float fields, separated by tabs; a
            // shorter line or a non-numeric field throws and ends the run.
            String[] sa = line.split("\t");
            float l = Float.parseFloat(sa[1]);
            float a = Float.parseFloat(sa[2]);
            float b = Float.parseFloat(sa[3]);
            PantoneSpotColor p = new PantoneSpotColor(sa[0], l, a, b);
            // Ids follow file order starting at 1, so the third line gets id 3.
            p.setId(id);
            pantoneList.add(p);
            id++;
        }
        reader.close();
        long t2 = System.currentTimeMillis();
        System.out.println("size=" + pantoneList.size());
        System.out.println("-----------" + (t2 - t1));
    }

    public static void bar() throws Exception {
        String data = "D:\\Workspace\\Acme\\Elecroc\\4.5\\elecroc4.5_com\\client\\platform\\conf\\spotcolor\\pantone\\cache\\PANTONE process coated EURO_CVC.sts";
        long t3 = System.currentTimeMillis();
        ObjectInputStream oi = new ObjectInputStream(new FileInputStream(data));
        // The cache file must hold a single serialized PantoneSpotColor array, or the cast throws.
        PantoneSpotColor[] pa = (PantoneSpotColor[])oi.readObject();
        oi.close();
        long t4 = System.currentTimeMillis();
        System.out.println("size=" + pa.length);
        System.out.println("===========" + (t4 - t3));
    }

    public static void main(String[] args) {
        try {
            // bar runs first, so an exception there skips foo.
            bar();
            foo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
