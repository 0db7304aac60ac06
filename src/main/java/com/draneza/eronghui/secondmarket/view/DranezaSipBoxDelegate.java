/*
 * Receives keyboard events for a DranezaSipBox and scrolls its scroll view so the field stays
 * clear of the space the keyboard needs. Each event is then forwarded to the owner's external
 * delegate when one is set.
 */
package com.draneza.eronghui.secondmarket.view;

import cfca.mobile.sip.CFCASipDelegator;
import cfca.mobile.sip.SipBox;

class  DranezaSipBoxDelegate implements CFCASipDelegator {
    
        final  DranezaSipBox owner;
        DranezaSipBoxDelegate(DranezaSipBox secureBox){
            this.owner = secureBox;
        }
        @Override
        public void afterClickDown(SipBox sipBox) {
            // The keyboard is hidden before the external delegate hears of the click.
            sipBox.hideSecurityKeyBoard();
            if(owner.delegate!=null){
                owner.delegate.afterClickDown(sipBox);
            }
        }
        @Override
        public void beforeKeyboardShow(SipBox sipBox, int i) {
            if(owner.scrollView !=null){
                // 若输入框下方空间不足，滚动视图使其不被遮挡
                int [] location = new int[2] ;
                sipBox.getLocationOnScreen(location);
                int y = location[1] ;
                int screenHeight = owner.getScreenHeight(owner.getContext());
                // Example: screen 1920, field top 1500 and height 100 leave 320 px below it; with
                // i of 600 the view scrolls to 280, exactly the shortfall.
                int spaceBetween = screenHeight - y - sipBox.getHeight();
                if (spaceBetween < i) {
                    // scrollTo is absolute, so repeated calls replace the offset rather than
                    // adding to it.
                    owner.scrollView.scrollTo(0, i - spaceBetween);
                }
            }
            if(owner.delegate!=null){
                owner.delegate.beforeKeyboardShow(sipBox, i);
            }
        }
        @Override
        public void afterKeyboardHidden(SipBox sipBox, int i) {
            if(owner.scrollView !=null){
                // Undoes the offset set in beforeKeyboardShow.
                owner.scrollView.scrollTo(0,0);
            }
            if(owner.delegate!=null){
                owner.delegate.afterKeyboardHidden(sipBox, i);
            }
        }
    }
