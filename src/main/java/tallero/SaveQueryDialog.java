package tallero;
