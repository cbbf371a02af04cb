import java.util.EventListener;

//*****************************************************************************
//
//! ColorDialogListener -
//!
//! This is a specialized type of EventListener that is used to notify
//! objects of color selections.
//!
//! Methods using this interface must accept a ColorDialogEvent.
//
//*****************************************************************************

public interface ColorDialogListener extends EventListener {

  //****************************************************************************
  //
  //! colorSelectionMade
  //!
  //! Called when a color selection has been made.
  //
  //****************************************************************************

  public void colorSelectionMade(ColorDialogEvent cde);

}
