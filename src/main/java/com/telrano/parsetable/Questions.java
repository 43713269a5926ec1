/*
 * Parse object stored under "PharmacyArabLite" for one exam question and its four answer options.
 * DisplayAllQuestions queries these oldest first and uses the text of each option as a radio
 * button label.
 */
package com.telrano.parsetable;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("PharmacyArabLite")
public class Questions extends ParseObject {
     String question;
     String answerOne;
     String answerTwo;
     String answerThree;
     String answerFour;
     String rightAnswer;
	
     public String getQuestion() {
     	return getString("question");
     }
 
     public void setQuestion(String question) {
     	 put("question", question);
     }
     
     public String getAnswerOne() {
     	return getString("answerOne");
     }
     
     public void setAnswerOne(String answerOne) {
     	 put("answerOne", answerOne);
     }
     
     public String getAnswerTwo() {
      	return getString("answerTwo");
      }
      
     public void setAnswerTwo(String answerTwo) {
     	 put("answerTwo", answerTwo);
     } 

     
     public String getAnswerThree() {
        	return getString("answerThree");
        }
        
     public void setAnswerThree(String answerThree) {
       	 put("answerThree", answerThree);
       }     
     
     
     public String getAnswerFour() {
    	return getString("answerFour");
    }
    
    public void setAnswerFour(String answerFour) {
   	 put("answerFour", answerFour);
   }
    
    /**
     * Must equal one answer's text exactly, since the exam screen scores by comparing button text
     * with this value.
     */
    public String getRightAnswer() {
    	return getString("rightAnswer");
    }
    
    public void setRightAnswer(String rightAnswer) {
   	 put("rightAnswer", rightAnswer);
   }       
     			
}
