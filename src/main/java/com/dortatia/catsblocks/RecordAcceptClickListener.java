/*
 * Turns a click into onBack on the listener of the RecordFragment it holds; RecordFragment
 * attaches it to its accept button.
 */
package com.dortatia.catsblocks;

import android.view.View;

class RecordAcceptClickListener implements View.OnClickListener 
{
  final RecordFragment outer;
  
  RecordAcceptClickListener (RecordFragment outerI) 
  {
	  outer = outerI;
  }

  @Override
  public void onClick(View v) 
  {
	  outer.listener.onBack();
  }
}
