/*
 * Draws a process and its sub-processes as a left-to-right tree of JTPLabel components placed by
 * hand, painting cubic curves between each parent and its children. Clicks on a label are reported
 * to an IRefreshable observer. Callers set the root with initTreeRoot, then call refreshTree to
 * rebuild every child node from ProcessDataManager and lay the tree out. refreshStatus then polls
 * each node's status into its label. Layout fills the shared maxSize, which is also the preferred
 * size the Scrollable methods use to decide when scroll bars appear.
 */
package com.galvovex.elecroc.module.monitor.process;

import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.model.jtp.JTPInfo;
import com.galvovex.elecroc.model.jtp.JTPLabel;
import com.galvovex.elecroc.model.jtp.JTPObject;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

/*
 *   描述进程树的Java组件
 */
class ProcessTreeView extends JComponent implements Scrollable{
    
    public ProcessTreeView(IRefreshable ob){
        
        // Null layout because resetTree sets the bounds of every label itself.
        setLayout(null);
        
        // Preferred size stays 0 by 0 until the first refreshTree measures the tree.
        maxSize=new Dimension(0,0);
        
        observer=ob;
    }
    
    public Dimension getPreferredSize(){
        // Returns the maxSize object that resetTree updates in place, not a copy.
        return maxSize;
    }
    
    public void paintComponent(Graphics g){
        super.paintComponent(g);
        if(root!=null){
            // Curves are painted after super so they sit above the background; the labels are
            // child components and are painted separately.
            drawTree(root,g);
        }
    }
    
    /*
     * 初始化内部组件(进程树根节点)
     */
    public void initTreeRoot(ProcessJob job){

        // Setting currentJob here is what lets later clicks reach the observer, since
        // fireSelectedNodeChanged ignores clicks while it is null.
        currentJob=job;
        
        // The root label is marked selected but not yet added to the component; resetTree adds it.
        root=new ProcessTreeNode(job);
        root.jtpLabel.setSelected(true);        
    }
    
    public ProcessJob getCurrentJob(){
        return currentJob;
    }
    
    //根据已经设置好的根节点重新生成整个进程树(每次从数据形成组件)
    public synchronized void refreshTree() {
        
        if(root!=null){
            // Discards and rebuilds every descendant, so each refresh creates new labels, and
            // resetTree then replaces all child components with them.
            root.reloadChildNodes();
            resetTree();
        }
    }
    
    //刷新进程树中所有节点状态
    public synchronized void refreshStatus() {
        
        if(root!=null){
            // Only updates the statuses of existing nodes; sub-processes that appeared since the
            // last refreshTree get no node.
            root.refreshStatus();
        }
    }
    
    //判断整个进程是否已经结束
    public boolean isProcessFinished(){
        boolean bRet=false;
        
        if(root!=null){
            // Returns false when no root has been set.
            bRet=root.isTreeProcessFinished();
        }
        
        return bRet;
    }
    
    //取消正在运行的进程
    public boolean cancelProcess(){
        boolean bRet=false;
        
        if(root!=null){
            // Returns false when no root has been set.
            bRet=root.cancelProcess();
        }
        
        return bRet;
    }
    
    //判断进程或者是其子进程是否有正在运行的
    public boolean isProcessRuning(){
        boolean bRet=false;
        
        if(root!=null){
            bRet=root.isProcessRuning();
        }
        
        return bRet;
    }
    
    /////////////////////////private section////////////////////
    
    //重新获取进程树(只需要再根结点调用)
    private void resetTree(){
        
        if(root==null||root.jtpLabel==null)
            return;
        
        // Removes the previous labels so a rebuilt tree is not stacked on top of the old one.
        removeAll();
        
        JTPLabel label=root.jtpLabel;
        add(label);
        Dimension prefSize=getLabelPreferredSize(label);
        // The root is always placed at x 35, y 25.
        label.setBounds(35,25,prefSize.width,prefSize.height);
        
        maxSize.width=0;
        // Height is the y just past the last leaf row. For example, a root 100 wide at (35,25)
        // with two leaf children 20 high places them at x 35+100+30=165, y 25 and 55, and returns
        // 85. With no children the result is 25.
        maxSize.height=adjustNodeLocation(root,35,25,label.getWidth(),label.getHeight());
        // Width is reset to 0 before measuring. It is the largest label right edge (x plus the
        // label's own width).
        maxSize.width=getMaxWidth(root);
    }
    
    private Dimension getLabelPreferredSize(JTPLabel label){
        Dimension size=label.getPreferredSize();
        // Labels are capped at 100 pixels wide so one long name does not push every deeper column
        // right; the height is kept.
        size.width=Math.min(size.width,100);
        return size;
    }
    
    //重新调整所有的进程节点位置
    private int adjustNodeLocation(ProcessTreeNode parentNode,int h,int v,int width,int height){
        
        // Children form a column HGAP to the right of the parent's right edge, starting level with
        // the parent's top.
        int pointX=h+width+HGAP;
        int pointY=v;
        
        int childCount=parentNode.getChildCount();
        for(int i=0;i<childCount;i++){
            ProcessTreeNode childNode=parentNode.getChildAt(i);
            JTPLabel label=childNode.jtpLabel;
            
            Dimension prefSize=getLabelPreferredSize(label);
            label.setBounds(pointX,pointY,prefSize.width,prefSize.height);
            add(label);
            
            // A subtree starts on its parent's row, and the next sibling starts below that
            // subtree's last leaf, so only leaves advance the row by their height plus VGAP.
            if(!childNode.isLeaf())
                pointY=adjustNodeLocation(childNode,pointX,pointY,label.getWidth(),label.getHeight());
            else{
                pointY+=label.getHeight()+VGAP;
            }
        }
        
        return pointY;
    }
    
    //获取所有子节点的最大宽度信息
    private int getMaxWidth(ProcessTreeNode parentNode){
        
        int childCount=parentNode.getChildCount();
        
        JTPLabel label=parentNode.jtpLabel;
        // maxSize.width is kept as a running maximum of label right edges while the tree is walked
        // depth first.
        if(maxSize.width<label.getBounds().x+label.getBounds().width)
            maxSize.width=label.getBounds().x+label.getBounds().width;
        
        for(int i=0;i<childCount;i++){
            ProcessTreeNode childNode=parentNode.getChildAt(i);
            
            // A non-leaf child's own label is measured at the top of the recursive call, so every
            // label is checked once.
            if(!childNode.isLeaf())
                getMaxWidth(childNode);
            else{
                label=childNode.jtpLabel;
                if(maxSize.width<label.getBounds().x+label.getBounds().width)
                    maxSize.width=label.getBounds().x+label.getBounds().width;
            }
        }
        
        return maxSize.width;
    }
    
    private void drawTree(ProcessTreeNode parentNode,Graphics g){
        
        if(parentNode!=null){
            JTPLabel label=parentNode.jtpLabel;
            Rectangle thisrect=label.getBounds();
            // The root's position starts the recursive pass that draws one connector for each
            // parent-child pair.
            drawTree(parentNode,g,thisrect.x,thisrect.y);
        }
    }
    
    //绘制整个进程树：树上所有父节点和子节点的连接线
    private void drawTree(ProcessTreeNode parentNode,Graphics g,int x,int y){
        
        int childCount=parentNode.getChildCount();
        
        for(int i=0;i<childCount;i++){
            ProcessTreeNode childNode=parentNode.getChildAt(i);
            JTPLabel label=childNode.jtpLabel;
            
            Rectangle parentRect=parentNode.jtpLabel.getBounds();
            Rectangle childRect=label.getBounds();
            
            // Each curve starts 2 pixels right of the parent label and ends 5 pixels left of the
            // child, both 10 pixels above the label centers.
            double x1=parentRect.getX()+parentRect.getWidth()+2;
            double y1=parentRect.getCenterY()-10;
            
            double x2=childRect.getX()-5;
            double y2=childRect.getCenterY()-10;
            
            // Spreads the start points of sibling curves 6 pixels apart around the middle child; 3
            // children give -6, 0, 6, and 4 give -12, -6, 0, 6 because childCount/2 rounds down.
            int startPointYOffset=(i-childCount/2)*6;
            
            UIUtil.drawCubicCurveConnector(g,new Point2D.Double(x1,y1),startPointYOffset,new Point2D.Double(x2,y2));
            
            if(!childNode.isLeaf())
                drawTree(childNode,g,childRect.x,childRect.y);
        }
    }
    
    /*
     * 进程树的节点(一个进程 对应一个节点),
     * 进程树的节点由JTPLabel组成，
     * 进程树的布局确定由树和各个节点决定
     */
    public class ProcessTreeNode{
        
        public ProcessTreeNode(ProcessJob job){
            procJob=job;
            childNodes=new Vector();
            
            // Status is read before the label is built because crateJTPLabel shows it; the
            // listener is likewise created first so the label can register it.
            status=procJob.getStatus();
            
            listener=createMouseListener();
            jtpLabel=crateJTPLabel();
        }
        
        //当点击选择事件发生时，通知集合器变更状态
        public void fireSelectedNodeChanged(){
            
            // Only a click on a different process than the current one updates currentJob and
            // tells the observer; repeated clicks on the same node do nothing.
            if(currentJob!=null&&currentJob.getProcID()!=procJob.getProcID()){
                currentJob=procJob;
                observer.refreshStatus(procJob);
            }
            
        }
        
        //获取指定索引节点
        public ProcessTreeNode getChildAt(int index){
            return (ProcessTreeNode)childNodes.elementAt(index);
        }
        
        //获取子节点总数
        public int getChildCount(){
            return childNodes.size();
        }
        
        //获取子节点
        public Vector getChildNodes(){
            return childNodes;
        }
        
        //重新获取子进程信息
        public void reloadChildNodes(){
            
            // Emptied first so a reload replaces the children instead of appending to them.
            childNodes.removeAllElements();
            
            ProcessJob[] jobs=getSubProcJobs();
            // A null array from ProcessDataManager counts as having no sub-processes.
            int count=(jobs==null?0:jobs.length);//meaning subJob count in current node
            
            for(int i=0;i<count;i++){
                ProcessTreeNode node=new ProcessTreeNode(jobs[i]);
                childNodes.addElement(node);
                
                // The recursion loads the whole subtree depth first, with one ProcessDataManager
                // query per node.
                node.reloadChildNodes();
            }
        }
        
        public void refreshStatus(){
            // A parent is updated before its children, in depth-first order.
            refreshNode();//update status here
            
            int count=childNodes.size();
            for(int i=0;i<count;i++){
                ProcessTreeNode node=(ProcessTreeNode)childNodes.elementAt(i);
                node.refreshStatus();
            }
        }
        
        
        public boolean isLeaf(){
            return (childNodes.size()>0?false:true);
        }
        
        public boolean isTreeProcessFinished(){
            // True only when this node and every descendant has a finished status, 2 to 5; the &&
            // chain stops checking after the first unfinished child.
            boolean bRet=true;
            
            bRet=bRet&&isNodePrcessFinished();
            
            if(bRet){
                for(int i=0,n=getChildCount();i<n;i++){
                    bRet=bRet&&getChildAt(i).isTreeProcessFinished();
                }
            }
            
            return bRet;
        }
        
        public boolean cancelProcess(){
            boolean bRet=true;
            
            // A node that has already finished is skipped and counts as success.
            if(!isNodePrcessFinished()){
                bRet=bRet&&ProcessDataManager.cancelJob(procJob.getProcID());
            }
            
            // Children are cancelled only if this node's cancel succeeded, and after the first
            // child returns false no further cancels are sent, so later children are left as they
            // are.
            if(bRet){
                for(int i=0,n=getChildCount();i<n;i++){
                    bRet=bRet&&getChildAt(i).cancelProcess();
                }
            }
            
            return bRet;
        }
        
        public boolean isProcessRuning(){
            boolean bRet=false;
            
            //状态1：运行中
            bRet=bRet||status==1;
            
            if(!bRet){
                for(int i=0,n=getChildCount();i<n;i++){
                    bRet=bRet||getChildAt(i).isProcessRuning();
                }
            }
            
            return bRet;
        }
        
        //状态2：完成，3：取消，4：出错，5：终止
        public boolean isNodePrcessFinished(){
            
            return (status==2
            ||status==4
            ||status==5
            ||status==3);
        }
        
        ///////////////////private section//////////////////
        
        //更新一个节点上的状态信息
        private void refreshNode(){
            try{
                // The returned table maps node ids, as strings, to status text; this node's entry
                // is found by its own node id.
                Hashtable<String,String> table=ProcessDataManager.getProcessStatus(procJob.getProcID());
                
                String processInfo=table.get(String.valueOf(procJob.getNodeID()));
                
                if(processInfo==null){
                    System.err.println("Can not find Process Info, Node ID:"+procJob.getNodeID());
                    return;
                }
                
                // The text before the first '$' is the status, and the digits after the last '/'
                // are the progress; for "2$x/100", status becomes 2 and progress 100.
                int index=processInfo.indexOf('$');
                status=Integer.parseInt(processInfo.substring(0,index));

                index=processInfo.lastIndexOf('/');
                // Without a '/', progress keeps its previous value.
                if(index!=-1){
                    progress=Integer.parseInt(processInfo.substring(index+1));
                }
                    
                // The job and label are updated only after parsing succeeds; a missing '$', a bad
                // number or a null table throws, is caught below, and leaves both unchanged.
                procJob.setStatus(status);
                jtpLabel.setJTPStatus(status,progress);
                
            }catch(Exception exp){
                System.err.println("Refresh TreeNode Failed @ ProcessTreeView#refreshNode!");
            }
        }
        
        private JTPLabel crateJTPLabel(){
            // JTP definitions are looked up by the job's JTP id as an Integer key.
            Object key=new Integer(procJob.getJtpID());
            Object val=ProcessDataManager.getJTPTable().get(key);
            
            //shouldn`t happen
            if(val==null){
                // A missing definition gets a placeholder named "Unknow JTP" so the node can still
                // be shown.
                val=JTPInfo.getUnkownJTP(procJob.getJtpID(),-5);
                ((JTPObject)val).setName("Unknow JTP");
                System.out.println("Unknwn JTP @ PrcessTreeView jptid="+procJob.getJtpID());
            }
            
            JTPLabel lbl=new JTPLabel((JTPObject)val);
            lbl.addMouseListener(listener);
            // At construction progress is still 0, so the label starts with only the initial
            // status.
            lbl.setJTPStatus(status,progress);
            
            return lbl;
        }
        
        //更新当前节点下的子流程信息(获取子节点，并产生子节点)
        private ProcessJob[] getSubProcJobs(){
            
            return ProcessDataManager.getSubProcessJob(procJob);
        }
        
        private MouseListener createMouseListener() {
            return new MouseAdapter() {
                public void mouseClicked(MouseEvent evt) {
                    // getComponents here belongs to the enclosing ProcessTreeView, so a click
                    // selects this node's label and deselects every other label in the view.
                    Component[] comps=getComponents();
                    for(Component comp:comps){
                        if(comp instanceof JTPLabel){
                            JTPLabel label=(JTPLabel)comp;
                            label.setSelected(label==jtpLabel);
                        }
                    }
                    
                    fireSelectedNodeChanged();
                }
            };
        }
        
        /**
         * The node's process; status and progress copy its state and are pushed to jtpLabel on
         * each refresh.
         */
        ProcessJob procJob;
        JTPLabel jtpLabel=null;
        Vector childNodes=null;
        MouseListener listener=null;
        
        int status=0;
        int progress=0;
    }
    
    //下面五个函数实现部分垂直，水平scrollbar滚动控制
    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }
    
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        switch (orientation) {
        case SwingConstants.HORIZONTAL:
            // A page scroll moves by the whole visible width or height.
            return visibleRect.width;
        case SwingConstants.VERTICAL:
            return visibleRect.height;
        default:
            throw new IllegalArgumentException("Invalid orientation: " +orientation);
        }
    }
    
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        switch (orientation) {
        case SwingConstants.HORIZONTAL:
            // A unit scroll moves one tenth of the visible size, for example 40 pixels in a view
            // 400 pixels wide.
            return visibleRect.width / 10;
        case SwingConstants.VERTICAL:
            return visibleRect.height / 10;
        default:
            throw new IllegalArgumentException("Invalid orientation: " +orientation);
        }
    }
    
    public boolean getScrollableTracksViewportHeight() {
        if (getParent() instanceof JViewport) {
            // When the viewport is taller than the tree, the view stretches to the viewport height
            // and no vertical scroll bar is needed; otherwise the tree keeps its own height and
            // scrolls.
            return ((JViewport) getParent()).getHeight()>getPreferredSize().height;
        }
        return false;
    }
    
    public boolean getScrollableTracksViewportWidth() {
        if (getParent() instanceof JViewport) {
            // Same rule for width: the view stretches only when the viewport is wider than
            // maxSize.width.
            return ((JViewport) getParent()).getWidth()>getPreferredSize().width;
        }
        return false;
    }
    
    
    /******** 以下定义私有数据*******/
    
    private ProcessJob currentJob=null;
    private ProcessTreeNode root=null; //进程树根节点
    
    /**
     * Shared with getPreferredSize; resetTree recomputes its width and height in place.
     */
    private Dimension  maxSize=null;
    /**
     * Receives refreshStatus(job) when the user selects a different process node.
     */
    private IRefreshable observer=null;
    
    /**
     * Horizontal pixels between a parent's right edge and its children's column; VGAP is the
     * vertical pixels between leaf rows.
     */
    static private final int HGAP=30;
    static private final int VGAP=10;
}
