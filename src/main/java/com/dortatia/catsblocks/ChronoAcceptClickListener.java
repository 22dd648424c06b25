/*
 * Turns a click into onBack on the listener of the ChronoRecordFragment it was built with.
 */
package com.dortatia.catsblocks;

import android.view.View;

class ChronoAcceptClickListener implements View.OnClickListener 
{
  final ChronoRecordFragment outer;
  
  ChronoAcceptClickListener (ChronoRecordFragment outerI) 
  {
	  outer = outerI;
  }

  @Override
  public void onClick(View v) 
  {
	  outer.listener.onBack();
  }
}
