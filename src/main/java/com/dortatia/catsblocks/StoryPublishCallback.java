/*
 * Turns the result of a Facebook feed dialog into a short toast. No error with a post id means
 * posted, while no error without one, or a cancellation exception, means cancelled. Any other
 * error reports a failure. The toasts use GameState.appContext.
 */
package com.dortatia.catsblocks;

import android.os.Bundle;
import android.widget.Toast;

class StoryPublishCallback implements com.facebook.widget.WebDialog.OnCompleteListener {
  StoryPublishCallback(MainActivity a) {
    activity = a;
  }

  final MainActivity activity;

  @Override
  public void onComplete(Bundle values, com.facebook.FacebookException error) {
    // A null error alone does not mean success; the presence of the post id decides.
    if (error == null) {
      // When the story is posted, echo the success
      String postId = values.getString("post_id");
      if (postId != null) {
        Toast.makeText(GameState.appContext, "Posted story", Toast.LENGTH_SHORT)
            .show();
      } else {
        // No post id: publishing was cancelled
        Toast.makeText(GameState.appContext, "Publish cancelled",
            Toast.LENGTH_SHORT).show();
      }
    } else if (error instanceof com.facebook.FacebookOperationCanceledException) {
      // Publishing was cancelled
      Toast.makeText(GameState.appContext, "Publish cancelled",
          Toast.LENGTH_SHORT).show();
    } else {
      // Any other error
      Toast.makeText(GameState.appContext, "Error posting story",
          Toast.LENGTH_SHORT).show();
    }
  }

}
