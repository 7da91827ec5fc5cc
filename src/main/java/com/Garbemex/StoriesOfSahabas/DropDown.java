/*
 * Wraps a menu container view holding four buttons, forwards each button's click to one registered
 * listener, and shows or hides the container with a vertical scale animation. The constructor
 * binds the buttons and hides the container, so the menu starts collapsed.
 */
package com.Garbemex.StoriesOfSahabas;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.ScaleAnimation;

public class DropDown implements OnClickListener{
/** This is root view for Container */
private View myViewContain;

private OndropDownButtonListener buttonlistener;

/** Menu buttons */
private View rateus;
private View moreapp;
private View facebooklike;
private View invitefriends;

public void setOnbuttonListener(OndropDownButtonListener onbuttonlistener){
buttonlistener=onbuttonlistener;
}

/**
 * The context is not used; the container must hold views with the four menu ids, or setbuttons
 * fails on a null view.
 */
public DropDown(Context mContexts, View myViewContains) {
myViewContain=myViewContains;
setbuttons();
hideMenu();
}

/** Initialize all the views */
private void setbuttons() {
rateus=myViewContain.findViewById(R.id.rateus);
moreapp=myViewContain.findViewById(R.id.moreapp);
facebooklike=myViewContain.findViewById(R.id.facebooklike);
invitefriends=myViewContain.findViewById(R.id.invitefriends);
rateus.setOnClickListener(this);
facebooklike.setOnClickListener(this);
moreapp.setOnClickListener(this);
invitefriends.setOnClickListener(this);
}


@Override
public void onClick(View v) {
// Clicks are dropped until a listener is set, and the button is told apart by reference.
if(buttonlistener!=null){
if(v==rateus){
buttonlistener.onRateUsClick();
}else if(v==facebooklike){
buttonlistener.onFblikeClick();
}
else  if(v==moreapp){
buttonlistener.onMoreAppClick();
}
else if(v==invitefriends){
buttonlistener.onInviteFriendsClick();
}
}
}

/**
 * A visible container goes GONE with the collapse animation; any other state becomes VISIBLE with
 * the expand animation.
 */
public void showHideMenu() {
// here i can check if my menu is displayed or not 
if(myViewContain.getVisibility() == View.VISIBLE){ 
myViewContain.setVisibility(View.GONE);
myViewContain.setAnimation(MenuUpAnim());
}else{
myViewContain.setVisibility(View.VISIBLE);
// show my menu
myViewContain.setAnimation(MenuDownAnim()); 
}
}

/** Hide Menu */
public void hideMenu() {
// Unlike showHideMenu, this does nothing when the container is already hidden.
if(myViewContain.getVisibility() == View.VISIBLE){ 
myViewContain.setVisibility(View.GONE);
myViewContain.setAnimation(MenuUpAnim());
}

}

/** Animation for down Menu */
public ScaleAnimation MenuDownAnim() {ScaleAnimation anim = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f); anim.setDuration(500);return anim;
}


/** Animation for up Menu */
public ScaleAnimation MenuUpAnim() {
// Scales height from full to zero over 500 ms while width stays the same; MenuDownAnim runs the
// reverse, from zero to full.
ScaleAnimation anim = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f); anim.setDuration(500); return anim;
}

public interface OndropDownButtonListener{
public void onRateUsClick();
public void onMoreAppClick();
public void onFblikeClick();
public void onInviteFriendsClick();

}


}
