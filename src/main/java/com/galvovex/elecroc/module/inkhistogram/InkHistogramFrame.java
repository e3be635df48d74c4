/*
 * Shows how much ink each ink key of a chosen printing press carries for the selected dot-image
 * separations of a job, and prints the result. The separation tree's selection and the three
 * toolbar combo boxes all lead to updateGraphs. updateGraphs puts a waiting hint in the right
 * pane, cancels the previous CreateInkHistogramWorker and starts a new one. The worker calls
 * loadInkData for each separation, which sizes the plate against the press and cuts the preview
 * image into one strip per ink key for calcInkData; it then builds the graph components on the
 * event thread. The fields plateWidth, printerWidth and plateHeigth are written by loadInkData and
 * read by calcInkData and the worker, while printGraphList and platePreviewImg keep the last built
 * view for createPrintable. Presses come from an XML file that is read each time the frame is
 * shown.
 */
package com.galvovex.elecroc.module.inkhistogram;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.ImageUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import javax.swing.SwingWorker;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.common.widget.components.ObjectSelectionPane;
import com.galvovex.elecroc.model.ImageSource;
import com.galvovex.elecroc.resource.DotJobResource;
import com.galvovex.elecroc.resource.DotJobResourceGroup;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.event.ResourceDoubleClickEvent;
import com.galvovex.elecroc.resource.event.ResourceDragEvent;
import com.galvovex.elecroc.resource.event.ResourceEventListener;
import com.galvovex.elecroc.resource.event.ResourcePopupMenuEvent;
import com.galvovex.elecroc.resource.event.ResourceSelectionEvent;
import com.galvovex.elecroc.resource.view.DotResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.FileCacheImageInputStream;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.ColorUIResource;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class InkHistogramFrame extends JFrame {

    /**
     * Left-hand separation tree; its current selection is what updateGraphs and printAct work on.
     */
    private DotResourceContainer dotResourceContainer;
    private JScrollPane           graphListPane;
    private JLabel               printerLabel;
    private JButton               printerMgrButton;
    protected JComboBox           printerSelComboBox;
    protected JComboBox           rotateComboBox;
    protected JComboBox           graphTypeComboBox;

    private JLabel               rotateLabel;
    private JButton printBtn;
    private JScrollPane           sepListScrollPane;
    private JSplitPane           splitPane;

    private JLabel               statusBar;
    private JToolBar  toolBar;

    /**
     * Presses parsed from PRINTERS_XML_PATH; every load replaces this with a new Vector, and the
     * current one is handed to PrinterManageDialog when the manager button is pressed.
     */
    private Vector<Printer>       existPriners;
    /**
     * Relative path, so it resolves against the process working directory.
     */
    public static final String PRINTERS_XML_PATH = "../conf/inkHitogram/printers.xml";
    private static SystemParam param           = SystemParam.getInstance();

    /**
     * One label reused for the waiting message and for red error text; updateGraphs sets it back
     * to black and puts it in a fresh centred panel each time.
     */
    private JLabel hintinglabel = new JLabel();

    /**
     * Starts as SCREEN_PERCENT and is replaced from the graph type combo box; it decides which
     * layout the worker builds and which items createPrintable offers.
     */
    private HistoGramType histogramType;
    /**
     * Kept only so the next updateGraphs call can cancel it.
     */
    private CreateInkHistogramWorker createGraphWorker;

    /**
     * Graphs from the most recent worker run, cleared and refilled on the event thread;
     * createPrintable prints from this list rather than from the current selection.
     */
    private List<InkHistogram> printGraphList = new ArrayList<InkHistogram>();
    /**
     * Preview component from the most recent run; createPrintable uses it for the thumbnail part.
     */
    private PlatePreviewImage platePreviewImg = null;
    /**
     * plateWidth and plateHeigth are the plate's extent across and along the press after rotation,
     * and printerWidth is the converted press width. loadInkData sets all three for every
     * separation it loads, so they hold the values of the last one loaded.
     */
    private float plateWidth;
    private float printerWidth;
    private int prevImageRefferentWidth ;
    private float plateHeigth;

    /**
     * Components are created, then laid out, then given listeners, and only after that does the
     * container receive its resources. Presses are not loaded here but in setVisible(true), so the
     * press combo box stays empty until the frame is shown.
     */
    public InkHistogramFrame(List<JobResource> dotResList, JobResource parent) {
        setIconImage(ResourceLoader.getImageIcon("/images/public/frame.png")
                .getImage());
        histogramType = HistoGramType.SCREEN_PERCENT;
        initComponents();
        installComponents();
        regListners();
        dotResourceContainer.setInkHistogramData(dotResList, parent);
        int jobid = SystemParam.getInstance().getCurrentJobID();
        ResourceViewContext rc = new ResourceViewContext(jobid, null);
        dotResourceContainer.setContext(rc);
        setExtendedState(MAXIMIZED_BOTH);
    }

    /**
     * 读取PriviewJpeg
     *
     * @throws IOException
     */
    private BufferedImage loadTiffPreviewImage(URL tiffFileURL) throws IOException {

        // Streams the TIFF at the URL through a file cache in ../temp/inkHistogram and decodes
        // page 0 with the first TIFF reader ImageIO returns. It returns null when no TIFF reader
        // exists or nothing is decoded. On any failure it prints the error, puts the waiting
        // message in the hint label and throws a RuntimeException with no cause. In every case the
        // reader is disposed and the URL stream is closed.
        InputStream tiffFileStream = null;
        ImageReader imageReader = null;
        BufferedImage tempImage = null;
        int imageIndex = 0; // tiff文件中的预览图默认page为0
        try {
            // mkdirs also creates any missing parent folders of the cache directory.
            File tmpDir = new File("../temp/inkHistogram/");
            if (!tmpDir.exists()) {
                tmpDir.mkdirs();
            }
            tiffFileStream = tiffFileURL.openStream();
            FileCacheImageInputStream fiis = new FileCacheImageInputStream(tiffFileStream,
                    tmpDir);
            Iterator<ImageReader> readerIter = ImageIO.getImageReadersByFormatName("tiff");
            if (!readerIter.hasNext()) {
                return null;
            }
            imageReader = readerIter.next();
            imageReader.setInput(fiis);
            tempImage = imageReader.read(imageIndex);
            if (tempImage == null) {
                return null;
            }
            return tempImage;
        } catch (Exception e) {
            e.printStackTrace();
            hintinglabel.setText(param.getString(
                    "output.screen.histogramWaitingMsg", "正在生成网点百分比直方图，请稍后..."));
            throw new RuntimeException();
        } finally {
            if (imageReader != null) {
                imageReader.dispose();
            }
            if (tiffFileStream != null) {
                try {
                    tiffFileStream.close();
                } catch (IOException e) {
                }
            }
        }
    }
    /**
     * 计算预览图的针对每个ink尺寸
     * @param prevImage
     * @param rotate
     * @param plateWidth
     * @param printerWidth
     * @param inkSlotCount
     * @return
     */
    private int[] calcTiffPreviewImageSplitPositions(BufferedImage prevImage,
            int rotate,float plateWidth, float printerWidth,int inkSlotCount) {
            //计算精确的起始坐标
            float plateStartPos = (printerWidth - plateWidth) / 2;
            // Returns inkSlotCount + 1 pixel boundaries along the image axis that lies across the
            // press, with the plate centred on the press. Each boundary is a press position,
            // printerWidth*i/inkSlotCount, shifted by the margin plateStartPos into plate
            // coordinates and scaled by image pixels per plate unit. Example: press 1000, plate
            // 800, 10 slots, image 400 px gives a margin of 100 and boundaries -50, 0, 50 … 400,
            // 450. Values below 0 or beyond the image width are therefore normal, and they mark
            // slots over the bare press.
            int[] splitPositions = new int[inkSlotCount + 1];
            // At 90 and 270 degrees the press axis runs along the image height, so the height
            // becomes the reference. This local hides the field of the same name.
            int prevImageRefferentWidth = rotate != 0 && rotate != 180 ? prevImage.getHeight() : prevImage.getWidth();
            for (int i = 0; i < splitPositions.length; i++) {
                float f = printerWidth * i / (inkSlotCount) - plateStartPos;
                splitPositions[i] = Math.round(prevImageRefferentWidth * f / plateWidth);
            }
            return splitPositions;
        }

    /**
     * 获得预览图URL
     *
     */
    private URL getTiffFileURL(DotJobResource dotRes) {
        // Yields null when the resource cannot supply its preview URL; the exception is only
        // printed.
        URL url = null;
        try {
            url = dotRes.getPreviewURLForInkHis();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Computes one separation's per-slot ink data, or returns null on any failure. The rotation is
     * the combo index times 90, so index 2 means 180. At 90 and 270 the dot width and height swap,
     * so plateWidth always measures across the press. A plate wider or taller than the press shows
     * a red message and throws, and the catch-all turns that into null like every other failure.
     * It reads both combo boxes and writes the three size fields that calcInkData and the worker
     * read afterwards.
     */
    private InkHistogramData loadInkData(DotJobResource dotRes) {
        URL tiffFileURL = getTiffFileURL(dotRes);
        int rotate = rotateComboBox.getSelectedIndex() * 90;
        try {
            BufferedImage img = (BufferedImage) ImageUtil.getImage(tiffFileURL);
            if(img == null){
                return null;
            }
            DotDimension dotSize = DotDimension.getDotDimension(dotRes.getJobID(), dotRes.getId());
            plateWidth = rotate != 0 && rotate != 180 ? dotSize.getHeigth() : dotSize.getWidth();
            plateHeigth = rotate != 0 && rotate != 180 ? dotSize.getWidth() : dotSize.getHeigth();
            Printer selectedPrinter = (Printer) printerSelComboBox.getSelectedItem();
            // Both press sides pass through Unit.mmToDisplayValue(2, ...) before being compared
            // with the dot dimensions; calcInkData converts the press height the same way.
            printerWidth = Unit.mmToDisplayValue(2, selectedPrinter.getWidth());
            if(printerWidth < plateWidth){
                showErroInformation(param.getString("output.screen.printerWeigthSmallError", "印版的宽度大于印刷机幅面宽度，生成网点百分比直方图失败！"));
                throw new IllegalArgumentException();
            }
            if(Unit.mmToDisplayValue(2, selectedPrinter.getHeight()) < plateHeigth){
                showErroInformation(param.getString("output.screen.printerHeigthSmallError", "印版的高度度大于印刷机幅面高度，生成网点百分比直方图失败！"));
                throw new IllegalArgumentException();
            }
            int inkSlotCount = selectedPrinter.getInkSlotCount();
            int[] splitPositions = calcTiffPreviewImageSplitPositions(img,
                    rotate,plateWidth,printerWidth,inkSlotCount);
            return calcInkData(dotRes.getSeparation(), img, rotate,
                splitPositions);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Shows the given text in red in the shared hint label; updateGraphs turns the label back to
     * black before its next message.
     */
    private void showErroInformation(String erroInfo) {
        hintinglabel.setForeground(Color.RED);
        hintinglabel.setText(erroInfo);
    }

    /**
     * Turns the preview image into one value per press slot: each slot's pixel strip is averaged
     * and inverted, so a darker strip gives a higher value. At 0 and 180 degrees a strip is a band
     * of columns across the full image height; at 90 and 270 it is a band of rows across the full
     * width. At 180 and 270 the values are stored in reverse order. The largest value is returned
     * with the array.
     */
    private InkHistogramData calcInkData(final String separationName, BufferedImage img, int rotate, int[] splitPositions) {
        boolean horizontal = rotate == 0 || rotate == 180;
        boolean needReverse = rotate == 180 || rotate == 270;
        Raster raster = img.getData();
        int imgWidth;
        if (horizontal) {
            imgWidth = img.getWidth();
            img.getHeight();
        } else {
            imgWidth = img.getHeight();
            img.getWidth();
        }
        // One value per slot, because the split array has one more entry than there are slots.
        float[] inkData = new float[splitPositions.length - 1];
        float maxInkValue = 0;
        for (int i = 0; i < inkData.length; i++) {
            int x1 = splitPositions[i];
            // Slot i covers pixels split[i] through split[i+1]-1 inclusive, so neighbouring slots
            // never share a pixel.
            int x2 = splitPositions[i+1] - 1;
            // A slot lying wholly before the image start or past its end is over the press margin
            // beside the plate; it gets 0 and can never raise the maximum.
            if ((x1 < 0 && x2 < 0) || (x1 >= imgWidth && x2 >= imgWidth)) {
                inkData[i] = 0;
                continue;
            }
            byte[] buffer = null;
            // A slot that straddles an image edge is clamped to existing pixels. For example,
            // boundaries -10 and 40 read pixels 0 to 39.
            x1 = Math.max(0, x1);
            x2 = Math.max(0, x2);
            x1 = Math.min(x1, imgWidth -1);
            x2 = Math.min(x2, imgWidth -1);
            if (horizontal) {
                // The cast needs a raster with byte transfer type. The buffer holds every band's
                // sample for every pixel of the strip, and any other transfer type makes the cast
                // fail, which loadInkData turns into null.
                buffer = (byte[])raster.getDataElements(x1, 0, x2 - x1 + 1, img.getHeight(), null);
            } else {
                buffer = (byte[])raster.getDataElements(0, x1, img.getWidth(), x2 - x1 + 1, null);
            }
            long s = 0L;
            for (byte b : buffer) {
                // Masking with 0xff reads the signed byte as 0..255.
                int t = b & 0xff;
                s += t;
            }
            int index = 0;
            // With 10 slots and a rotation of 180 or 270, slot 0 is stored at index 9 and slot 9
            // at index 0.
            if (needReverse) {
                index = inkData.length -i -1;
            } else {
                index = i;
            }
            Printer selectedPrinter = (Printer) printerSelComboBox.getSelectedItem();
            float printHeigh = Unit.mmToDisplayValue(2, selectedPrinter.getHeight());
            // Example: four samples 255, 255, 0, 0 sum to 510 out of 4*255 = 1020, giving 1 - 0.5
            // = 0.5. With plate height 500 on a press 1000 high, the next line scales this to
            // 0.25, weighting coverage by how much of the press height the plate fills.
            float inkValue = 1.0f - (float) s / (buffer.length * 255);
            inkValue = inkValue * plateHeigth / printHeigh;
            inkData[index] = inkValue ;
            if(inkValue > maxInkValue){
                maxInkValue = inkValue;
            }
        }
        return new InkHistogramData(separationName, histogramType, inkData,
                        maxInkValue);
    }

    /**
     * 更新直方图
     */
    private void updateGraphs() {

        // Every view refresh starts here. With an empty selection the pane is only revalidated and
        // repainted, so whatever it showed before stays.
        List<JobResource> selection = dotResourceContainer
                .getSelectedResources();

        if (selection == null || selection.size() == 0) {
            graphListPane.revalidate();
            graphListPane.repaint();
            return;
        }

        //给正在生成字眼添加提示
        hintinglabel.setForeground(Color.BLACK);
        // The hint is built from the graph type's name in Chinese or English and shown alone in
        // the pane until the worker replaces it.
        String graphTypeStr = histogramType.getGraphName();
        String message = "";
        if (param.isChineseLocale()){
            message = String.format("正在生成%1$s，请稍候...", graphTypeStr);
        }else{
            message = String.format("Generating %1$s,Please Wait...", graphTypeStr);
        }
        hintinglabel.setText(message);
        GridBagConstraints gc = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, 1, new Insets(0, 0, 0, 0), 0, 0);
        JPanel hintPane = new JPanel();
        hintPane.setLayout(new GridBagLayout());
        hintPane.add(hintinglabel, gc);
        graphListPane.setViewportView(hintPane);
        Printer printer = (Printer) printerSelComboBox.getSelectedItem();
        // 开始更新图

        if (createGraphWorker != null) {
            createGraphWorker.cancel(false);
        }
        // The worker gets the press chosen now. The selection is non-empty at this point, which
        // the worker needs because it reads the first element.
        createGraphWorker = new CreateInkHistogramWorker(printer, selection);
        createGraphWorker.execute();

    }

    /**
     * Runs one refresh: the ink data and preview image are loaded off the event thread, then every
     * Swing change happens inside a single invokeAndWait. It publishes nothing and returns null on
     * every path, so the result type is unused.
     */
    @SuppressWarnings("rawtypes")
    class CreateInkHistogramWorker extends SwingWorker<List<Component>, Component> {

        private List<JobResource> resList;
        private Printer printer;

        public CreateInkHistogramWorker(Printer printer, List<JobResource> resList) {
            this.printer = printer;
            this.resList = resList;
        }

        @Override
        protected List<Component> doInBackground() throws Exception {
            // One run at a time: a cancelled run that is still loading would otherwise change the
            // plate and press sizes this run reads. A run cancelled while it waited does nothing.
            synchronized (CreateInkHistogramWorker.class) {
                if (isCancelled()) {
                    return null;
                }
                List<InkHistogramData> inkDataList = new ArrayList<InkHistogramData>();
                // All separations are loaded before any Swing change and keyed by separation name.
                // Entries that failed to load are null and are skipped below.
                Map<String, InkHistogramData> seperate2InkHistogramDataMap = getSeperate2HistogramInkDataMap(resList);

                JPanel panel = new JPanel();
                panel.setVisible(false);
                // 首先加载预览图进来
                DotJobResource dRes = (DotJobResource) resList.get(0);
                DotDimension dotSize = DotDimension.getDotDimension(dRes.getJobID(),dRes.getId());
                Printer selectedPrinter = (Printer) printerSelComboBox.getSelectedItem();
                DotJobResourceGroup group = DotJobResourceGroup.createDotJobResourceGroup(resList);
                BufferedImage prevImage = (BufferedImage) ImageUtil.getImage(((ImageSource) group).getImageURL());
                // The graphs, the print list and the view change on the event thread, where
                // updateGraphs cancels this run before it starts the next one.
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        // Clearing first means createPrintable sees only this run's graphs. A run
                        // cancelled during the loop leaves the list partly filled and the view
                        // unchanged.
                        printGraphList.clear();
                        for (final JobResource jr : resList) {
                            if (isCancelled()) {
                                return;
                            }
                            DotJobResource dotRes = (DotJobResource) jr;
                            InkHistogramData inkData = seperate2InkHistogramDataMap.get(dotRes.getSeparation());
                            if (inkData == null) {
                                continue;
                            }
                            inkDataList.add(inkData);
                            // Each graph gets the press's maximum key value plus the plate and
                            // press widths that loadInkData wrote last.
                            InkHistogram graph = new InkHistogram(inkData,
                                    printer.getMaxSlotKeyValue(),plateWidth,printerWidth);
                            String title = dotRes.getSeparation();
                            TitledBorder titleBorder = BorderFactory.createTitledBorder(
                                    BorderFactory.createEmptyBorder(10, 50, 20, 20), title);
                            titleBorder.setTitleJustification(TitledBorder.CENTER);
                            dotRes.getSeparation();
                            graph.setBorder(titleBorder);
                            printGraphList.add(graph);
                            panel.add(graph);
                        }



                        JPanel inkPanel = new JPanel();
                        int index = rotateComboBox.getSelectedIndex();
                        // The preview is turned the inverse way: index 1 (90) gives 270, index 2
                        // gives 180, index 3 gives 90, and index 0 stays 0.
                        int rotate = index == 0 ? 0 : (4 - index) * 90;
                        // The first loaded entry is read here, so at least one separation must
                        // have produced data.
                        PlatePreviewImage platePreImg = new PlatePreviewImage(prevImage,
                                selectedPrinter, new DotDimension(dotSize.getWidth(),
                                        dotSize.getHeigth() - 200), inkDataList.get(0)
                                        .length(), plateWidth, printerWidth,rotate);

                        GridBagConstraints gc = new GridBagConstraints(0, 0, 1, 1, 1, 1,
                                GridBagConstraints.CENTER, 1, new Insets(0, 0, 0, 10), 0, 0);
                        inkPanel.setLayout(new GridBagLayout());

                        // All three branches keep the preview in platePreviewImg for printing;
                        // only the PREVIEW branch leaves it visible.
                        if (histogramType == HistoGramType.PREVIEW) {
                            platePreImg.setInkDataList(inkDataList);
                            platePreviewImg = platePreImg;
                            inkPanel.add(platePreImg, gc);
                            graphListPane.setViewportView(inkPanel);
                        } else if (histogramType == HistoGramType.INK_KEY_VALUE_HISTOGRAM
                                || histogramType == HistoGramType.SCREEN_PERCENT_HISTOGRAM) {
                            platePreImg.setInkDataList(inkDataList);
                            platePreviewImg = platePreImg;
                            inkPanel.add(platePreImg, gc);
                            // Adds one CompoundInkHistogram for each group of up to four
                            // separations, one per grid row. Six separations give ceil(6/4) = 2
                            // rows, holding entries 0-3 and 4-5.
                            for (int i = 0; i < Math.ceil(inkDataList.size() / 4.00); i++) {
                                int toIndex =  inkDataList.size() > (i + 1) * 4 ? (i + 1) * 4
                                        : inkDataList.size();
                                gc.gridy = i;
                                CompoundInkHistogram graph = new CompoundInkHistogram(
                                        inkDataList.subList(i * 4, toIndex),
                                        printer.getMaxSlotKeyValue());
                                inkPanel.add(graph, gc);
                            }
                            platePreImg.setVisible(false);
                            graphListPane.setViewportView(inkPanel);
                        } else {
                            platePreImg.setInkDataList(inkDataList);
                            platePreviewImg = platePreImg;
                            inkPanel.add(platePreImg, gc);
                            PlatePreviewInkHistogram platePreviewInkHistogram = new PlatePreviewInkHistogram(
                                    prevImage, inkDataList,
                                    printer.getMaxSlotKeyValue(), plateWidth, printerWidth,rotate);
                            inkPanel.add(platePreviewInkHistogram, gc);
                            graphListPane.setViewportView(inkPanel);
                            platePreImg.setVisible(false);
                        }
                        graphListPane.revalidate();
                        graphListPane.repaint();
                    }
                });
            }
            return null;
        }

    }

    /**
     * Calls loadInkData once per resource on the calling thread, so the size fields end up with
     * the last resource's values. A later resource with the same separation name replaces an
     * earlier one, and failed loads are stored as null.
     */
    private Map<String, InkHistogramData> getSeperate2HistogramInkDataMap(List<JobResource> resList){
        Map<String, InkHistogramData> seperate2InkHistogramDataMap = new HashMap<String, InkHistogramData>(resList.size());
        for (JobResource jr : resList) {
            DotJobResource dotRes = (DotJobResource) jr;
            InkHistogramData inkData = null;
            inkData = loadInkData(dotRes);
            seperate2InkHistogramDataMap.put(dotRes.getSeparation(), inkData);
        }
        return seperate2InkHistogramDataMap;
    }

    /**
     * Creates the controls and gives them their models and localized texts; layout is done in
     * installComponents. The order of the rotate entries matters because loadInkData turns the
     * index into degrees as index*90.
     */
    private void initComponents() {
        statusBar = new JLabel();
        toolBar = new JToolBar();
        printerLabel = new JLabel();
        printerLabel.setText(
                SystemParam.getInstance().getString("output.screen.pinterLebel", "印刷机：")
                );
        printerMgrButton = new JButton();
        // The preferred width is capped at 270 so a long press name cannot widen the toolbar. The
        // maximum width equals the preferred width so the toolbar does not stretch the box.
        printerSelComboBox = new JComboBox() {
            @Override
            public Dimension getPreferredSize() {
                Dimension size = super.getPreferredSize();
                if(size.width > 270){
                    return new Dimension(270, super.getPreferredSize().height);
                }else{
                    return size;
                }
            }

            @Override
            public Dimension getMaximumSize() {
                return new Dimension(getPreferredSize().width, super
                        .getMaximumSize().height);
            }
        };
        rotateLabel = new JLabel();
        rotateComboBox = new JComboBox() {
            @Override
            public Dimension getMaximumSize() {
                return new Dimension(getPreferredSize().width, super
                        .getMaximumSize().height);
            }
        };

        graphTypeComboBox = new JComboBox() {
            @Override
            public Dimension getMaximumSize() {
                return new Dimension(getPreferredSize().width, super
                        .getMaximumSize().height);
            }
        };
        // Only three types are offered. SCREEN_PERCENT, the starting value of histogramType, is
        // the first entry, so the initial selection matches the field.
        graphTypeComboBox.setModel(new DefaultComboBoxModel(
                new Object[] {HistoGramType.SCREEN_PERCENT,
                 HistoGramType.INK_KEY_VALUE,
                 HistoGramType.PREVIEW }));

        printBtn = new JButton(SystemParam.getInstance().getString("output.screen.printer", "打印"));
        splitPane = new JSplitPane();
        graphListPane = new JScrollPane();
        sepListScrollPane = new JScrollPane();
        dotResourceContainer = new DotResourceContainer();

        printerMgrButton.setText(param.getString("output.screen.printerManger", "印刷机管理"));
        printerMgrButton.setFocusable(false);
        printerMgrButton.setHorizontalTextPosition(SwingConstants.CENTER);
        printerMgrButton.setVerticalTextPosition(SwingConstants.BOTTOM);

        rotateLabel.setText(param.getString("output.screen.jobRotate", "作业旋转方向: "));
        rotateComboBox.setModel(new DefaultComboBoxModel(new String[] {
            param.getString("output.screen.rotate1", "不旋转"),
                param.getString("output.screen.rotate2", "旋转90度"),
                param.getString("output.screen.rotate3", "旋转180度"),
                param.getString("output.screen.rotate4", "旋转270度") }));
    }

    /**
     * Toolbar order is: press label and box, manager button, rotation controls, then glue that
     * pushes the graph type box and print button to the right end. The split pane puts the tree on
     * the left with the divider at 200 pixels and the graph pane on the right. Closing disposes
     * only this frame.
     */
    private void installComponents() {
        statusBar.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(2, 2, 2, 2), BorderFactory
                        .createLineBorder(Color.lightGray)));
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        toolBar.setFloatable(false);
        toolBar.setRollover(true);
        toolBar.add(printerLabel);
        toolBar.add(printerSelComboBox);
        toolBar.add(Box.createHorizontalStrut(5));
        toolBar.add(Box.createHorizontalStrut(5));
        toolBar.add(printerMgrButton);
        toolBar.add(Box.createHorizontalStrut(15));

        toolBar.add(rotateLabel);
        toolBar.add(rotateComboBox);
        toolBar.add(Box.createGlue());
        toolBar.add(graphTypeComboBox);
        toolBar.add(Box.createHorizontalStrut(5));
        toolBar.add(printBtn);
        toolBar.add(Box.createHorizontalStrut(20));

        getContentPane().add(toolBar, BorderLayout.PAGE_START);

        splitPane.setDividerLocation(200);
        graphListPane.setBorder(BorderFactory
                        .createEmptyBorder(10, 10, 10, 10));
        splitPane.setRightComponent(graphListPane);

        sepListScrollPane.setViewportView(dotResourceContainer);

        splitPane.setLeftComponent(sepListScrollPane);

        getContentPane().add(splitPane, BorderLayout.CENTER);

        dotResourceContainer.getComponent().setBorder(
                BorderFactory.createEmptyBorder(5, 5, 5, 5));
        splitPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        splitPane.setDividerSize(5);
        toolBar.setFloatable(false);
        toolBar.setBackground(new Color(238,
                238, 238));
        toolBar.setRollover(true);
        ControlUtil.setStyle(toolBar, "ToolBarWithBackgroundStyle1");

        // pack sizes the frame before the constructor maximizes it.
        pack();
    }

    /**
     * The three combo boxes and the tree selection all end in updateGraphs. The manager button
     * reloads presses and the print button runs printAct. Drag, double-click and popup events are
     * ignored.
     */
    private void regListners() {
        printerSelComboBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                printerSelComboBoxActionPerformed(evt);
                // The tooltip carries the full press name, which the 270-pixel width cap can cut
                // off in the box.
                printerSelComboBox.setToolTipText(printerSelComboBox
                        .getSelectedItem().toString());
            }
        });
        printerMgrButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                printerMgrButtonActionPerformed();
            }
        });
        rotateComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                rotateComboBoxActionPerformed(evt);
            }
        });
        graphTypeComboBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The field must be set before updateGraphs runs, because both the worker and
                // createPrintable read it.
                InkHistogramFrame.this.histogramType = (HistoGramType) graphTypeComboBox
                        .getSelectedItem();
                updateGraphs();
            }
        });
        dotResourceContainer
                .addResourceEventListener(new ResourceEventListener() {

                    public void dragFinished(ResourceDragEvent evt) {
                    }

                    public void dragging(ResourceDragEvent evt) {

                    }

                    @Override
                    public void selectionChanged(ResourceSelectionEvent evt) {
                        dotResourceContainerSelectionChanged(evt);
                    }

                    @Override
                    public void doubleClicked(ResourceDoubleClickEvent evt) {

                    }

                    public void dragCanceled(ResourceDragEvent evt) {

                    }

                    public void dragStarted(ResourceDragEvent evt) {

                    }

                    @Override
                    public void showPopupMenu(ResourcePopupMenuEvent evt) {

                    }
                });
        printBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                printAct();
            }
        });
    }

    /**
     * Hands the current press list to the dialog. Once setVisible returns, presses are reloaded
     * from the XML file, so the combo box shows what the file now holds.
     */
    private void printerMgrButtonActionPerformed() {
        PrinterManageDialog dlg = new PrinterManageDialog(InkHistogramFrame.this,
                true, existPriners);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
        loadExitingPrinters();
    }

    private void dotResourceContainerSelectionChanged(ResourceSelectionEvent evt) {
        updateGraphs();
    }

    private void rotateComboBoxActionPerformed(ActionEvent evt) {
        updateGraphs();
    }

    private void printerSelComboBoxActionPerformed(ActionEvent evt) {
        updateGraphs();
    }

    /**
     * Parses a string such as "238|238|238" into a colour. Any other token count gives null, and a
     * non-integer part throws NumberFormatException.
     */
    @SuppressWarnings("unused")
    private static ColorUIResource getColor(String desc) {
        StringTokenizer token = new StringTokenizer(desc, "|");
        if (token.countTokens() != 3) {
            return null;
        }
        int r = Integer.parseInt(token.nextToken());
        int g = Integer.parseInt(token.nextToken());
        int b = Integer.parseInt(token.nextToken());
        return new ColorUIResource(r, g, b);
    }

    /**
     * Disposes every InkHistogramFrame in the JVM, whether visible or not.
     */
    public static void closeOtherInkHistogramFrame() {
        for (Frame f : Frame.getFrames()) {
            if (f instanceof InkHistogramFrame) {
                f.dispose();
            }
        }
    }

    /**
     * Presses are reloaded each time the frame is made visible, after it is shown, so the prompt
     * about a missing press appears over the frame.
     */
    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            loadExitingPrinters();
        }

    }

    /**
     * Selects and expands the given row of the separation tree.
     */
    public void setSelectRow(int row) {
        dotResourceContainer.setSelectionRow(row);
        dotResourceContainer.expandRow(row);

    }

    /**
     * Rebuilds the press list from the XML file. Each Printer element needs Name, Width, Height,
     * InkSlotCount and MaxSlotKeyValue, the last four as integers. A missing file or no Printer
     * element leads to processNoPrinter and returns without touching the combo box. Parse and I/O
     * errors are only printed, and whatever was read so far becomes the model. A non-integer
     * attribute throws NumberFormatException out of this method.
     */
    private void loadExitingPrinters() {
        existPriners = new Vector<Printer>();
        try {
            File printerXml = new File(
                    PRINTERS_XML_PATH);
            if (!printerXml.exists()) {
                // processNoPrinter can open the manager, which calls this method again. The prompt
                // therefore repeats until a press exists or the user declines.
                processNoPrinter();
                return;
            }
            Document doc = XMLUtil.loadXMLDocument(
                    new FileInputStream(printerXml), "UTF-8");
            Element[] printerEles = XMLUtil.selectElementList(doc, "//Printer");
            if (printerEles.length == 0) {
                processNoPrinter();
                return;
            }
            for (int i = 0; i < printerEles.length; i++) {
                Element printerEle = printerEles[i];
                String name = printerEle.getAttribute("Name");
                int width = Integer.parseInt(printerEle.getAttribute("Width"));
                int heigth = Integer.parseInt(printerEle.getAttribute("Height"));
                int inkSlotCount = Integer.parseInt(printerEle
                        .getAttribute("InkSlotCount"));
                int slotKeyValue = Integer.parseInt(printerEle
                        .getAttribute("MaxSlotKeyValue"));
                existPriners.add(new Printer(name, width, heigth, inkSlotCount,
                        slotKeyValue));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A new DefaultComboBoxModel selects its first entry when there is one, and the tooltip
        // follows it. An empty list leaves nothing selected.
        printerSelComboBox.setModel(new DefaultComboBoxModel(existPriners));
        if (printerSelComboBox.getSelectedItem() != null) {
            printerSelComboBox.setToolTipText(printerSelComboBox
                    .getSelectedItem().toString());
        }

        printerSelComboBox.updateUI();
    }

    /**
     * Yes opens the press manager, which reloads the presses afterwards; No disposes this frame.
     */
    private void processNoPrinter() {
        int result = JOptionPane
                .showConfirmDialog(
                        this,
                        param.getString("output.screen.addPringterMesg", "没有可用的印刷机，现在添加印刷机吗？"),
                        param.getString("profile.alertitle", "Message"),
                        JOptionPane.YES_NO_OPTION);
        if (result == JOptionPane.YES_OPTION) {
            printerMgrButtonActionPerformed();
        } else {
            dispose();
        }
    }

    /**
     * 打印网点直方图
     */
    private void printAct() {
        // Needs a non-empty selection. The first selected resource's TIFF name is passed to every
        // printable and names the print job.
        List<JobResource> selection = dotResourceContainer
                .getSelectedResources();
        if (selection == null || selection.isEmpty()) {
            return;
        }
        String fileName = ((DotJobResource) selection.get(0)).getTiffName();
        PrinterJob pj = PrinterJob.getPrinterJob();
        Printable printable = createPrintable(fileName);
        // null means the user cancelled the selection dialog.
        if (printable == null) {
            return;
        }
        pj.setPrintable(printable);

        HashPrintRequestAttributeSet attr = new HashPrintRequestAttributeSet();
        attr.add(new JobName(param.getString("output.screen.inkHistogramTitle", "网点百分比直方图 ")
                + fileName, null));

        // Prints only if the user confirms the system print dialog; a printing failure is written
        // to standard output.
        if (pj.printDialog(attr)) {
            try {
                pj.print(attr);
            } catch (PrinterException e) {
                System.out.println(e);
            }
        }
    }

    /**
     * 提示用户，预览图与网点百分比直方图
     * @return
     *      组合后的打印对象，用户取消时为null
     */
    private Printable createPrintable(String fileName) {
        // Builds the dialog choices as plain strings: the thumbnail label first, then each
        // separation name and the table name unless the type is PREVIEW. The user's picks are
        // matched back by string equality, so each graph is chosen through its separation name.
        List<Object> printObjectList = new ArrayList<Object>();
        List<InkHistogram> graphList = new ArrayList<InkHistogram>();
        Map<String,Component> sepNameGraphMap = new HashMap<String, Component>();
        String sepName = param.getString("output.screen.ThumbHistogram", "缩略图");
        printObjectList.add(sepName);

        // Graphs come from printGraphList, the most recent worker run, not from the tree's current
        // selection.
        Iterator iterator = printGraphList.iterator();
        while (iterator.hasNext()) {
            Component c = (Component) (Object)iterator.next();
            if (c instanceof InkHistogram) {
                InkHistogram graph = (InkHistogram) c;
                sepName = graph.getInkHistogramData().getSeparationName();
                graphList.add(graph);
                if (histogramType != HistoGramType.PREVIEW) {
                    printObjectList.add(sepName);
                }
                // If separations share a name, this map keeps only the last graph.
                sepNameGraphMap.put(sepName, graph);
            }
        }

        String tableName = histogramType.getTableName();
        if (histogramType != HistoGramType.PREVIEW) {
            printObjectList.add(tableName);
        }
        // Defaults to four graphs per page, or fewer when there are fewer graphs; the spinner
        // allows values from 1 up to the graph count.
        int graphPerPage = Math.min(graphList.size(), 4);
        JSpinner spinner = new JSpinner(new SpinnerNumberModel(graphPerPage, 1, graphList
                .size(), 1));
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
        p.add(new JLabel(param.getString("output.screen.most", "每页纸最多打印")));
        p.add(spinner);
        if(param.isChineseLocale()){
            p.add(new JLabel("个直方图"));
        }

        ObjectSelectionPane<Object> printObjSelectPane = new ObjectSelectionPane<Object>(
                printObjectList);
        printObjSelectPane.addExtraComponent(p);
        // Every item starts ticked.
        printObjSelectPane.selectAll();
        List<Object> r = printObjSelectPane.showDialog2(this,
                param.getString("output.screen.printer", "打印"),
                param.getString("output.screen.selectPrinter", "请选择要打印的表格和色面:"), true);
        if (r == null) {
            return null;
        }

        // Read after the dialog closes, so the value the user set in the spinner is used.
        graphPerPage = ((Number) spinner.getValue()).intValue();

        // create printables
        Printable tablePrintable = null;
        Printable graphPrintable = null;
        Printable previewPrintable = null;
        int graphPrintablePageCount = 0;
        // The same 0.25 is handed to both the preview printable and the graph printable.
        double previewPercent = 0.25;
        Printer printer = (Printer) printerSelComboBox.getSelectedItem();
        int maxInkKey = printer.getMaxSlotKeyValue();

        // The table is built before unticked graphs are removed, so it covers every graph in
        // printGraphList whatever the user ticked.
        if (r.contains(tableName)) {
            InkHistogramTable table = new InkHistogramTable(fileName, graphList, maxInkKey);
            tablePrintable = table.getPrintable();
        }
        // Removes graphs whose separation was left unticked from graphList, which the preview and
        // graph printables then receive.
        for (Entry<String, Component> entry : sepNameGraphMap.entrySet()) {
            sepName = (String) entry.getKey();
            Component graph = entry.getValue();
            if (!r.contains(sepName)) {
                graphList.remove(graph);
            }
        }
        if (r.contains(param.getString("output.screen.ThumbHistogram", "缩略图"))) {
            previewPrintable = new PlatePreviewPrintable(fileName, platePreviewImg,graphList,
                    graphPerPage, previewPercent,histogramType.getGraphName()).getPrintable();
        }
        if (!graphList.isEmpty()) {
            // True exactly when the thumbnail was ticked and a preview printable exists.
            boolean firstPageGraphPrinted = previewPrintable != null;
            InkHistogramPrintable inkHistogramPrintable = new InkHistogramPrintable(fileName, graphList,
                    graphPerPage, firstPageGraphPrinted, previewPercent);
            graphPrintablePageCount = inkHistogramPrintable.getPageCount();
            graphPrintable = inkHistogramPrintable.getPrintable();
        }
        // Any of the three parts is null when it was not chosen. The graph page count is passed
        // alongside and is 0 when no graph was kept.
        return new CompoundPrintable(previewPrintable, graphPrintable,
                graphPrintablePageCount, tablePrintable);
    }
}
