package eu.obrenex.btdatakeymodule.EvaDts;

import java.util.ArrayList;
import java.util.Scanner;

public abstract class EvaDtsParser
{
    /*Parsing utility
      input 1: lineKey is the key to match the line to search.  This is not AND Logic, simple line.indexof(lineKey) 
               if line contains it or not.
      input 2: allData is the string that should have "\n" new line delimiters for tokenization per line
      output: arraylist with one entry per matching line, each an arraylist of the line's "*"-separated values,
              or null if no line matches.
  */
  public static ArrayList parseFilteredLines(String lineKey, String allData)
    {
      Scanner scan = new Scanner(allData);
      ArrayList dataSet = new ArrayList();
      while(scan.hasNextLine()){
        ArrayList<String> lData = new ArrayList<String>();
        String line = scan.nextLine();
        // This is a case-sensitive substring match anywhere in the line. An empty lineKey matches
        // every line.
        if(line.indexOf(lineKey) < 0){
          continue;
        }
        // split drops trailing empty fields. "A*B**" gives [A, B], and "***" gives an empty array,
        // which the size check skips.
        String[] dataInLine = line.split("\\*");
        for(String s : dataInLine){
          lData.add(s);
        }
        if(lData.size() > 0){
          dataSet.add(lData);
        }
      }
      scan.close();  
      // No match returns null, not an empty list.
      if(dataSet.size() == 0){
        return null;
      }
      return dataSet;
    }
  
}
