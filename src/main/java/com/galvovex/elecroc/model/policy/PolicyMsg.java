/*
 * Carries the outcome of a permission check: a pass flag and, when it fails, the target type,
 * object id and required level that were checked. A target field left unset stays at -1, so a
 * caller can tell it apart from a real value.
 */
package com.galvovex.elecroc.model.policy;

public class PolicyMsg
{
   private boolean validate = false;
   private int targetType = -1;
   private int targetID = -1;
   private int targetHit = -1;
   
   public PolicyMsg()
   {
      
   }
   
   public PolicyMsg(boolean validate){
      this.validate = validate;
   }
   
   /**
    * Builds a passing result; all three target fields are left at -1.
    */
   public static PolicyMsg createValidatePolicyMsg(){
       PolicyMsg pm = new PolicyMsg();
       pm.setValidate(true);
       return pm;
   }

   public boolean isValidate()
   {
      return validate;
   }

   public void setValidate(boolean validate)
   {
      this.validate = validate;
   }

   public void setTargetType(int targetType)
   {
      this.targetType = targetType;
   }

   public int getTargetType()
   {
      return targetType;
   }

   public void setTargetID(int targetID)
   {
      this.targetID = targetID;
   }

   public int getTargetID()
   {
      return targetID;
   }

   public int getTargetHit() {
	return targetHit;
	}

	public void setTargetHit(int targetHit) {
		this.targetHit = targetHit;
		}

}
