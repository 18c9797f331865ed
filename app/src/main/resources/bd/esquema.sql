-- Schema of the application database (H2, MODE=DB2), run on every connect by the INIT of setting BD.url:
-- every statement must be idempotent; demo rows are inserted only when missing (changes made by the jobs stay).

CREATE SCHEMA IF NOT EXISTS TLNE;

-- Internet-banking users: external code (sign-on alias) -> internal code (007_col Usuario, 009_col OMAltaPW,
-- 010_col migracion, 004 DivisasDao). FECHA_LAS is text: 010_col writes '' and '2011-01-01' into it.
CREATE TABLE IF NOT EXISTS TLNE.TTLNEUHI (
  COD_USUAINT    VARCHAR(30) NOT NULL PRIMARY KEY,
  COD_USUAEXT    VARCHAR(30) NOT NULL,
  EST_USUARIO    CHAR(1),
  AUD_FMODIFIC   DATE,
  AUD_USUARIO    VARCHAR(30),
  ID_USUARIO     VARCHAR(30),
  FECHA_LAS      VARCHAR(10),
  ID_BANNER      VARCHAR(20),
  TLNE_ID_DEF    VARCHAR(10),
  TLNE_TIMESTAMP TIMESTAMP,
  TLNE_TIPO      VARCHAR(10),
  CONTRATO_DIVISAS CHAR(1),
  CUENTA_OPER_DIV  VARCHAR(30)
);

MERGE INTO TLNE.TTLNEUHI T
USING (VALUES ('0000010001', 'demo01'), ('0000010002', 'demo02')) AS D(COD_USUAINT, COD_USUAEXT)
ON T.COD_USUAINT = D.COD_USUAINT
WHEN NOT MATCHED THEN INSERT (COD_USUAINT, COD_USUAEXT, EST_USUARIO, AUD_FMODIFIC)
  VALUES (D.COD_USUAINT, D.COD_USUAEXT, 'A', CURRENT_DATE);

-- 009_col passwords: internal code = sign-on alias (as OMAltaPW records them); EST_USUARIO '0' = operations
-- password not set yet (alta_pw_pr), '1' = set (cambio_pw_pr, autorizacion_linea_pr).
MERGE INTO TLNE.TTLNEUHI T
USING (VALUES ('demo04', 'demo04', '0'), ('demo05', 'demo05', '1')) AS D(COD_USUAINT, COD_USUAEXT, EST_USUARIO)
ON T.COD_USUAINT = D.COD_USUAINT
WHEN NOT MATCHED THEN INSERT (COD_USUAINT, COD_USUAEXT, EST_USUARIO, AUD_FMODIFIC)
  VALUES (D.COD_USUAINT, D.COD_USUAEXT, D.EST_USUARIO, CURRENT_DATE);

-- History of executed transfers (007_col Orden: altaOrden, getOrdenes, bajaOrden with the DELETE of the
-- 002_com/008_col OMEliminarTras).
CREATE TABLE IF NOT EXISTS TLNE.TTLNETRH (
  COD_USUAINT    VARCHAR(30) NOT NULL,
  QNU_CONTORD    VARCHAR(30) NOT NULL,
  QNU_CONTBENE   VARCHAR(30) NOT NULL,
  TIM_TRANSFER   TIMESTAMP NOT NULL,
  IMP_TRANSFER   DECIMAL(17,2),
  COD_DIVISA     VARCHAR(3),
  QNU_REFCARGO   INTEGER,
  QNU_REFABONO   INTEGER,
  FEC_OPERACION  VARCHAR(10),
  FEC_VALOR      VARCHAR(10),
  DES_OBSERVAC   VARCHAR(100),
  PRIMARY KEY (COD_USUAINT, QNU_CONTORD, QNU_CONTBENE, TIM_TRANSFER)
);

-- Foreclosed properties offered for sale (001_com OMSolicitudDatos, OMConsultaBienes: hpbienesdacion_pr).
-- TBIE_INMUEBLE 'S' real estate, 'N' other goods; TBIE_NROFOTO the photo file of the property.
CREATE TABLE IF NOT EXISTS TLNE.CNDTBIEN (
  TBIE_CONSECUTIVO INTEGER NOT NULL PRIMARY KEY,
  TBIE_DEPTO       VARCHAR(30) NOT NULL,
  TBIE_CIUDAD      VARCHAR(30) NOT NULL,
  TBIE_TIPOBIEN    VARCHAR(30) NOT NULL,
  TBIE_INMUEBLE    CHAR(1) NOT NULL,
  TBIE_DESCRIPCION VARCHAR(200) NOT NULL,
  TBIE_AREA        VARCHAR(20) NOT NULL,
  TBIE_DIRECCION   VARCHAR(100) NOT NULL,
  TBIE_PRECIO      DECIMAL(15,2) NOT NULL,
  TBIE_INFORMES    VARCHAR(100) NOT NULL,
  TBIE_NROFOTO     VARCHAR(20) NOT NULL
);

MERGE INTO TLNE.CNDTBIEN T
USING (VALUES
  (101, 'CUNDINAMARCA', 'BOGOTA', 'APARTAMENTO', 'S', 'Apartamento de 3 alcobas, 2 banos y parqueadero', '78 m2', 'Cl 147 No 12-40 Apto 502', 285000000.00, 'Oficina Unicentro, tel 601 3254000', 'F101.jpg'),
  (102, 'CUNDINAMARCA', 'BOGOTA', 'CASA', 'S', 'Casa de dos pisos con patio', '140 m2', 'Cr 68 No 22-15', 420000000.00, 'Oficina Avenida Jimenez, tel 601 3254100', 'F102.jpg'),
  (103, 'CUNDINAMARCA', 'BOGOTA', 'LOCAL', 'S', 'Local comercial sobre avenida', '45 m2', 'Av 1 de Mayo No 40-12 Local 3', 160000000.00, 'Oficina Kennedy, tel 601 3254200', 'F103.jpg'),
  (104, 'CUNDINAMARCA', 'BOGOTA', 'APARTAMENTO', 'S', 'Apartamento de 2 alcobas en conjunto cerrado', '56 m2', 'Cl 38 Sur No 72-30 Int 4 Apto 301', 195000000.00, 'Oficina Kennedy, tel 601 3254200', 'F104.jpg'),
  (105, 'CUNDINAMARCA', 'BOGOTA', 'OFICINA', 'S', 'Oficina en edificio empresarial', '62 m2', 'Cr 7 No 71-21 Of 803', 350000000.00, 'Oficina Unicentro, tel 601 3254000', 'F105.jpg'),
  (106, 'CUNDINAMARCA', 'BOGOTA', 'VEHICULO', 'N', 'Camioneta modelo 2021, 45.000 km', 'N/A', 'Patios Cl 13 No 68-90', 98000000.00, 'Oficina Avenida Jimenez, tel 601 3254100', 'F106.jpg'),
  (107, 'CUNDINAMARCA', 'BOGOTA', 'LOTE', 'S', 'Lote urbano esquinero', '300 m2', 'Cl 170 No 54-10', 510000000.00, 'Oficina Unicentro, tel 601 3254000', 'F107.jpg'),
  (108, 'CUNDINAMARCA', 'BOGOTA', 'MAQUINARIA', 'N', 'Montacargas electrico 2.5 t', 'N/A', 'Patios Cl 13 No 68-90', 45000000.00, 'Oficina Avenida Jimenez, tel 601 3254100', 'F108.jpg'),
  (109, 'CUNDINAMARCA', 'BOGOTA', 'CASA', 'S', 'Casa esquinera para remodelar', '120 m2', 'Cl 63 No 24-18', 298000000.00, 'Oficina Avenida Jimenez, tel 601 3254100', 'F109.jpg'),
  (110, 'CUNDINAMARCA', 'CHIA', 'CASA', 'S', 'Casa campestre con jardin', '210 m2', 'Vereda Fonqueta, Km 3', 690000000.00, 'Oficina Unicentro, tel 601 3254000', 'F110.jpg'),
  (111, 'CUNDINAMARCA', 'CHIA', 'VEHICULO', 'N', 'Automovil sedan modelo 2019', 'N/A', 'Patios Chia, Cl 9 No 10-20', 38000000.00, 'Oficina Unicentro, tel 601 3254000', 'F111.jpg'),
  (201, 'ANTIOQUIA', 'MEDELLIN', 'APARTAMENTO', 'S', 'Apartamento con vista, 3 alcobas', '95 m2', 'Cr 43A No 10-50 Apto 1201', 480000000.00, 'Oficina El Poblado, tel 604 4448000', 'F201.jpg'),
  (202, 'ANTIOQUIA', 'MEDELLIN', 'BODEGA', 'S', 'Bodega con muelle de carga', '600 m2', 'Cl 10 Sur No 50-30', 890000000.00, 'Oficina Centro Medellin, tel 604 4448100', 'F202.jpg'),
  (203, 'ANTIOQUIA', 'MEDELLIN', 'VEHICULO', 'N', 'Camion de carga 8 t modelo 2018', 'N/A', 'Patios Itagui', 120000000.00, 'Oficina Centro Medellin, tel 604 4448100', 'F203.jpg')
) AS D(TBIE_CONSECUTIVO, TBIE_DEPTO, TBIE_CIUDAD, TBIE_TIPOBIEN, TBIE_INMUEBLE, TBIE_DESCRIPCION, TBIE_AREA,
  TBIE_DIRECCION, TBIE_PRECIO, TBIE_INFORMES, TBIE_NROFOTO)
ON T.TBIE_CONSECUTIVO = D.TBIE_CONSECUTIVO
WHEN NOT MATCHED THEN INSERT (TBIE_CONSECUTIVO, TBIE_DEPTO, TBIE_CIUDAD, TBIE_TIPOBIEN, TBIE_INMUEBLE,
  TBIE_DESCRIPCION, TBIE_AREA, TBIE_DIRECCION, TBIE_PRECIO, TBIE_INFORMES, TBIE_NROFOTO)
  VALUES (D.TBIE_CONSECUTIVO, D.TBIE_DEPTO, D.TBIE_CIUDAD, D.TBIE_TIPOBIEN, D.TBIE_INMUEBLE, D.TBIE_DESCRIPCION,
  D.TBIE_AREA, D.TBIE_DIRECCION, D.TBIE_PRECIO, D.TBIE_INFORMES, D.TBIE_NROFOTO);

-- demo02 is an active user (EST_USUARIO '1', the state the operations check before acting; 005_bc, 006_bc).
UPDATE TLNE.TTLNEUHI SET EST_USUARIO = '1' WHERE COD_USUAINT = '0000010002' AND EST_USUARIO = 'A';
-- 004_meltenix: statements by e-mail (ExtractoEmail): one row per product and request; SOE_CLAVE holds the
-- statement password encrypted (com.indra.util.Encriptor); the newest non-empty one is the current one.
CREATE TABLE IF NOT EXISTS TLNE.SOLICITUD_EXTRACTO (
  SOE_CODIGO_CLIENTE  VARCHAR(20) NOT NULL,
  SOE_NOMBRE_CLIENTE  VARCHAR(80),
  SOE_CLAVE           VARCHAR(200),
  SOE_PRODUCTO        VARCHAR(40),
  SOE_CUENTA_CONTRATO VARCHAR(40),
  SOE_TIPO_IMPRESION  CHAR(1),
  SOE_EMAIL           VARCHAR(100),
  SOE_FECHA_ADICION   DATE,
  SOE_HORA_ADICION    TIME(6)
);
-- demo02 (customer 00010002) gets his account's statements by e-mail, statement password Extr02.
MERGE INTO TLNE.SOLICITUD_EXTRACTO T
USING (VALUES ('00010002', '001302000200002222')) AS D(CLIENTE, PRODUCTO)
ON T.SOE_CODIGO_CLIENTE = D.CLIENTE AND T.SOE_PRODUCTO = D.PRODUCTO
WHEN NOT MATCHED THEN INSERT (SOE_CODIGO_CLIENTE, SOE_NOMBRE_CLIENTE, SOE_CLAVE, SOE_PRODUCTO, SOE_CUENTA_CONTRATO,
  SOE_TIPO_IMPRESION, SOE_EMAIL, SOE_FECHA_ADICION, SOE_HORA_ADICION)
  VALUES (D.CLIENTE, 'CARLOS RUIZ DIAZ', 'jVzDxn1bGYBqbc85nhUrywh6uhv2kxGGDeFEPBYjmil6BQ==', D.PRODUCTO, D.PRODUCTO, '2',
  'carlos.ruiz@correo.example', DATE '2026-01-05', TIME '09:00:00');
