/*
 * Holds the four plate names of one basic naming rule, read by column index for the table model or
 * through one getter per colour.
 */
package com.galvovex.elecroc.manager.proof.naming.basic;

/**
 * <p>Class BasicRuleUnit
 * <p>Description:基本命名规则数据单元
 */
public class BasicRuleUnit
{
    private String cyan;
    private String magenta;
    private String yello;
    private String black;
    
    public BasicRuleUnit(){}
    
    
    public BasicRuleUnit(String cyan, String magenta, String yello, String black) {
        this.cyan = cyan;
        this.magenta = magenta;
        this.yello = yello;
        this.black = black;
    }
    
    /**
     * Indexes 1 to 4 map to cyan, magenta, yellow and black. Index 0 or any other value gives an
     * empty string, which is why the model computes column 0 itself.
     */
    public String getValue(int i) {
        switch(i) {
        case 1 :
            return cyan;
        case 2 :
            return magenta;
        case 3 :
            return yello;
        case 4 :
            return black;
        }
        return "";
    }
    
    /**
     * Because it takes a BasicRuleUnit, this overloads rather than overrides Object.equals, so it
     * is called only with an argument typed as BasicRuleUnit. The comparison is exact and
     * case-sensitive, and it throws NullPointerException if this unit came from the no-argument
     * constructor.
     */
    public boolean equals(BasicRuleUnit unit){
        if(this.cyan.equals(unit.cyan) && this.magenta.equals(unit.magenta)
                  && this.yello.equals(unit.yello) && this.black.equals(unit.black)){
            return true;
        }
        else{
            return false;
        }
     }
 
    public String getC(){
        return this.cyan;
    }
    
    public String getM(){
        return this.magenta;
    }
    
    public String getY(){
        return this.yello;
    }
    
    public String getK(){
        return this.black;
    }
    
}
